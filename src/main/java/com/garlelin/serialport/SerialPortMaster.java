/*
 * Single coordinator for all traffic on one serial port. It opens the port, builds one
 * WriteRunnable and one ReadRunnable that share a ResultLock, and runs a poll thread over a list
 * of IPollModule objects. It also offers write methods for outside callers. The poll pass for each
 * module, write(IModule, ...) and write(byte[], ...) all hold the same fair loopLock, so a module
 * poll and an outside command never overlap; writeWithoutLock skips that lock. Expected order:
 * instance(), then start(listener), then putPollModules or startLoop.
 */
package com.garlelin.serialport;

import android.os.SystemClock;
import android.util.Log;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.garlelin.db.entity.Module;
import com.garlelin.serialport.bean.status.BaseStatus;
import com.garlelin.serialport.listener.ISerialPortDataListener;
import com.garlelin.serialport.module.IModule;
import com.garlelin.serialport.module.IPollModule;
import com.garlelin.serialport.utils.HexUtil;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SerialPortMaster {
    private final Logger logger = XLog.tag("SerialPortMaster").build();

    /**
     * Created on the first call to instance(); every later call returns the same object and the
     * same opened port.
     */
    private static SerialPortMaster serialPortMaster = null;

    /**
     * Loop condition for the poll thread. startLoop sets it true; stopLoop and release set it
     * false.
     */
    private volatile boolean running = true;
    //串口最大繁忙状态
    private volatile boolean free = false;

    /**
     * 轮询回路锁,主控的逻辑代码必须在锁里面执行
     */
    private final Lock loopLock = new ReentrantLock(true);
    /**
     * 当前列表中的对象轮询
     * --控制命令
     * --控制回路
     */
    private volatile Thread pollThread;
    /**
     * Must be set before startLoop runs, because the poll thread walks this list on every pass.
     */
    private List<IPollModule> iPollModules;
    private final SerialPortWrapperImpl serialPortWrapper;
    private final ResultLock lock;
    /**
     * Stays null until start() and is set to null again by release(); while null, every write
     * method returns null.
     */
    private WriteRunnable write;
    private ReadRunnable read;
    //主控轮询标志
    private int pollCount;
    /**
     * When true, offline modules skip the once-in-1000 rule and are polled by weight like online
     * ones.
     */
    private boolean isDebug;

    /**
     * 注意这里需不需要开一个锁
     */
    private SerialPortMaster() {
        //TODO:先设置一个
        serialPortWrapper = new SerialPortWrapperImpl("/dev/ttyMT1", 9600);
        // The port must be opened before start() builds ReadRunnable, which takes the input stream
        // in its constructor.
        serialPortWrapper.open();
        lock = new ResultLock();
    }

    /**
     * @return 获取单例对象
     */
    public static SerialPortMaster instance() {
        if (serialPortMaster == null) {
            serialPortMaster = new SerialPortMaster();
        }
        return serialPortMaster;
    }

    /**
     * 开始监听
     *
     * @param serialPortDataListener 串口数据监听
     */
    public void start(ISerialPortDataListener serialPortDataListener) {
        // Later calls keep the first WriteRunnable and ReadRunnable, so a listener passed to them
        // is ignored.
        if (write == null) {
            write = new WriteRunnable(serialPortWrapper, lock, serialPortDataListener);
        }
        if (read == null) {
            read = new ReadRunnable(serialPortWrapper, lock, serialPortDataListener);
            //默认情况下启动串口持续读取功能
            read.start();
        }
    }

    /**
     * @param iPollModule 可轮询的对象
     *                    - 建议轮询超时控制在150毫秒左右
     */
    private void executeLoop(IPollModule iPollModule) {
        // Held for the whole exchange with this module, so outside write calls wait until it
        // finishes.
        loopLock.lock();
        try {
            if (iPollModule != null) {
                Module module = iPollModule.getModule();
                if (module != null) {
                    int loopWeight = module.getLoopWeight();

                    //计算主控权重
                    int i = 0;
                    try {
                        // A module code that is not numeric leaves the offset at 0.
                        i = Integer.parseInt(module.getModuleCode());
                    } catch (Exception ex) {
                        logger.e(ex);
                    }

                    //获取轮询数据
                    BaseStatus moduleStatus = iPollModule.getModuleStatus();
                    if (moduleStatus != null) {
                        //不处于调试状态就查询离线模块
                        if ("offline".equals(moduleStatus.getState()) && !isDebug) {
                            // Example: code 3 is polled when pollCount is 997, 1997 and so on.
                            if (((pollCount + i) % 1000) == 0) {
                                //离线模块每1000轮查询一次
                                byte[] data = iPollModule.createPollData();
                                if (data != null) {
                                    //发送数据,获取响应数据
                                    int timeout = module.getTimeout();
                                    int delay = module.getPadding();
                                    int repeat = module.getRetry();
                                    // instance() returns this same singleton, so this is a call to
                                    // its own writePollData.
                                    byte[] result = SerialPortMaster.instance().writePollData(data, delay, timeout, repeat);
                                    //解析响应数据,并调用相应控制处理
                                    iPollModule.pollCallBack(result);
                                }
                            }
                        } else {
                            if (loopWeight > 0) {
                                //按轮询权重轮询
                                if (iPollModule.isPollResponse()) {
                                    // Example: weight 5 and code 3 give polls at pollCount 2, 7,
                                    // 12 and so on.
                                    if (((pollCount + i) % loopWeight) == 0) {
                                        byte[] data = iPollModule.createPollData();
                                        if (data != null) {
                                            //发送数据,获取响应数据
                                            int timeout = module.getTimeout();
                                            int delay = module.getPadding();
                                            int repeat = module.getRetry();
                                            byte[] result = SerialPortMaster.instance().writePollData(data, delay, timeout, repeat);
                                            //解析响应数据,并调用相应控制处理
                                            iPollModule.pollCallBack(result);
                                        }
                                    }
                                } else {
                                    byte[] data = iPollModule.createPollData();
                                    if (data != null) {
                                        //发送数据,获取响应数据
                                        int timeout = module.getTimeout();
                                        int delay = module.getPadding();
                                        int repeat = module.getRetry();
                                        byte[] result = SerialPortMaster.instance().writePollData(data, delay, timeout, repeat);
                                        //解析响应数据,并调用相应控制处理
                                        iPollModule.pollCallBack(result);
                                    }
                                }
                            } else {
                                // A weight of 0 or less means the module is polled on every pass.
                                byte[] data = iPollModule.createPollData();
                                if (data != null) {
                                    //发送数据,获取响应数据
                                    int timeout = module.getTimeout();
                                    int delay = module.getPadding();
                                    int repeat = module.getRetry();
                                    byte[] result = SerialPortMaster.instance().writePollData(data, delay, timeout, repeat);
                                    //解析响应数据,并调用相应控制处理
                                    iPollModule.pollCallBack(result);
                                }
                            }
                        }
                    } else {
                        // A module whose status is null is skipped for this pass and only logged.
                        Log.e("SerialPortMaster", " 模块状态为空");
                    }
                }
            }
        } finally {
            // Released in finally so that an exception thrown from a module callback cannot leave
            // outside writers blocked.
            loopLock.unlock();
        }
    }

    /**
     * 上级不允许执行多次,会因为轮询线程后创建导致原来的轮询无法终止
     *
     * @param iPollModules 需要轮询的模块
     */
    public void putPollModules(List<IPollModule> iPollModules, boolean isDebug) {
        //判断是否为调试模式,调试模式不需要关闭通讯lock
        this.isDebug = isDebug;
        //1.先停止循环轮询
        this.iPollModules = iPollModules;
        stopLoop();
        //等待循环停止
        SystemClock.sleep(1000);
        //2.开启循环轮询
        startLoop();
    }

    /**
     * 开启循环轮询
     * - 1秒内轮询系统里面的所有对象
     * - 轮询权重
     * @attention : 这里是核心功能--串口轮询的稳固很重要
     */
    public void startLoop() {
        // Resetting the counter restarts the weight schedule from zero for every module.
        pollCount = 0;
        running = true;
        free = false;
        pollThread = new Thread(() -> {
            // A thread that has been replaced by a newer startLoop, or set to null by stopLoop,
            // leaves at its next check.
            while (running && pollThread == Thread.currentThread()) {
                //1.0 处于繁忙状态则不断sleep
                if (free) {
                    // Android's SystemClock.sleep ignores interrupts, so a stopping thread notices
                    // the change at most 20 ms later.
                    SystemClock.sleep(20);
                    continue;
                }
                //2.0 处于空闲状态,则开始执行命令
                for (IPollModule module : iPollModules) {
                    executeLoop(module);
                }
                // Counted once per full pass, after every module has been visited.
                pollCount = pollCount + 1;
            }
        });
        pollThread.start();
    }

    /**
     * 停止循环轮询线程
     */
    public void stopLoop() {
        //保证执行条件
        if (pollThread != null) {
            running = false;
            //中断执行
            free = true;
            // The interrupt breaks a Thread.sleep or wait inside WriteRunnable.send. writePollData
            // then returns null for that module.
            pollThread.interrupt();
            // Setting this to null makes the identity check fail for the old thread.
            pollThread = null;
        }
    }

    /**
     * 轮询数据发送
     *
     * @param data    待发送数据
     * @param padding 发送间隔
     * @param timeout 超时时间
     * @param retry   重试次数
     * @return 返回执行结果
     */
    private byte[] writePollData(byte[] data, int padding, int timeout, int retry) {
        if (write == null) {
            return null;
        }
        // Set on the poll thread itself for the length of the exchange, and cleared after a normal
        // return.
        free = true;
        try {
            byte[] result = write.write(data, padding, timeout, retry);
            free = false;
            return result;
        } catch (InterruptedException e) {
            return null;
        }
    }

    /**
     * 指令执行,外部调用
     *
     * @param module 需要执行的模块
     * @param data   需要发送的用户hex数据(不含协议头-尾,前置,累加值)
     * @return 返回执行结果
     */
    public byte[] write(IModule module, byte[] data) {
        // Every early return still passes through finally, which releases the lock.
        lock();
        try {
            if (write == null) {
                return null;
            }
            if (module == null) {
                return null;
            }
            Module moduleSystem = module.getModule();
            if (moduleSystem == null) {
                return null;
            }
            //获取数据
            int timeout = moduleSystem.getTimeout();
            int padding = moduleSystem.getPadding();
            int retry = moduleSystem.getRetry();

            byte[] result;
            // While this caller holds loopLock, the poll thread cannot start another module's
            // exchange, and it also idles while this flag is set.
            free = true;
            logger.i(moduleSystem.getModuleName() + "发送数据:" + HexUtil.encodeHexStr(data));
            try {
                result = this.write.write(data, padding, timeout, retry);
                logger.i(moduleSystem.getModuleName() + "答复数据:" + HexUtil.encodeHexStr(result));
                free = false;
                return result;
            } catch (InterruptedException e) {
                free = false;
                return null;
            }
        } finally {
            unlock();
        }
    }

    /**
     * Same as write(IModule, ...) but without loopLock. Only WriteRunnable's cmdLock keeps this
     * exchange from interleaving with a poll.
     */
    public byte[] writeWithoutLock(IModule module, byte[] data) {
        if (write == null) {
            return null;
        }
        if (module == null) {
            return null;
        }
        Module moduleSystem = module.getModule();
        if (moduleSystem == null) {
            return null;
        }
        //获取数据
        int timeout = moduleSystem.getTimeout();
        int padding = moduleSystem.getPadding();
        int retry = moduleSystem.getRetry();

        byte[] result;
        free = true;
        logger.i(moduleSystem.getModuleName() + "发送数据:" + HexUtil.encodeHexStr(data));
        try {
            result = this.write.write(data, padding, timeout, retry);
            logger.i(moduleSystem.getModuleName() + "答复数据:" + HexUtil.encodeHexStr(result));
            free = false;
            return result;
        } catch (InterruptedException e) {
            free = false;
            return null;
        }
    }

    /**
     * 指令执行,外部调用
     *
     * @param data    需要发送的用户hex数据(不含协议头-尾,前置,累加值)
     * @param timeout 响应超时时间
     * @param retry   重试次数
     * @return 返回执行结果
     * @attention : 注意在子线程里面调用
     */
    public byte[] write(byte[] data, int timeout, int retry) throws InterruptedException {
        // The padding is fixed at 20 ms. InterruptedException reaches the caller, and finally
        // resets free and releases the lock in every case.
        lock();
        try {
            if (this.write == null) {
                return null;
            }
            byte[] result;
            free = true;
            logger.i("发送数据:" + HexUtil.encodeHexStr(data));
            result = this.write.write(data, 20, timeout, retry);
            logger.i("答复数据:" + HexUtil.encodeHexStr(result));
            return result;
        } finally {
            free = false;
            unlock();
        }
    }

    /**
     * 请注意:如果必须执行轮询那么一定要确保加锁的时候不发生异常停止，造成永久死锁
     */
    public void lock() {
        // Reentrant: a caller holding it may still use the write methods that lock again. The poll
        // thread resumes only after every lock has been matched by an unlock.
        loopLock.lock();
    }

    public void unlock() {
        loopLock.unlock();
    }

    /**
     * 释放系统所有资源--通讯资源,线程
     */
    public void release() {
        // With write set to null, all later write calls return null until start() is called again.
        if (write != null) {
            write = null;
        }
        if (read != null) {
            read.stop();
            // Set to null so that a later start() builds and launches a new reader.
            read = null;
        }
        if (pollThread != null) {
            running = false;
            //中断执行
            free = true;
            pollThread.interrupt();
            pollThread = null;
        }
    }
}
