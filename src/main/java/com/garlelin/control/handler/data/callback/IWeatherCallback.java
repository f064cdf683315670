/*
 * Callback that passes one WeatherBean.Results.WeatherData object to refresh the weather display.
 */
package com.garlelin.control.handler.data.callback;

import com.garlelin.control.bean.WeatherBean;

/**
 * 天气回调
 */
public interface IWeatherCallback {
    void refreshWeather(WeatherBean.Results.WeatherData weatherData);
}
