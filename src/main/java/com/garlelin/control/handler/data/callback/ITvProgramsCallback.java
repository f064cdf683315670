/*
 * Callback that passes a success flag and a list of TvChannel beans holding the programs.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.control.bean.TvChannel;

import java.util.List;

/**
 * tv的节目
 */
public interface ITvProgramsCallback {
    void onTvPrograms(boolean bSuccess, List<TvChannel> tvChannels);
}
