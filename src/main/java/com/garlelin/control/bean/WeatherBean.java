/*
 * Mirrors a nested weather reply. The top level holds an error code and a list of Results. Each
 * Results holds a list of WeatherData, and each WeatherData carries the weather text, the
 * temperature, and day and night picture addresses. To reach one day's forecast, a reader walks
 * results and then weather_data.
 */
package com.garlelin.control.bean;

import java.util.List;

/**
 * 天气接口返回，error为0时成功
 */
public class WeatherBean {

    private int error;
    private List<Results> results;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public List<Results> getResults() {
        return results;
    }

    public void setResults(List<Results> results) {
        this.results = results;
    }

    public static class Results {

        /**
         * Named in snake_case, like its getter and setter, so property-based mapping binds it to a
         * weather_data key.
         */
        private List<WeatherData> weather_data;

        public List<WeatherData> getWeather_data() {
            return weather_data;
        }

        public void setWeather_data(List<WeatherData> weather_data) {
            this.weather_data = weather_data;
        }

        public static class WeatherData {

            private String weather;
            /**
             * Kept as text rather than a number, so any units or ranges stay exactly as the reply
             * wrote them.
             */
            private String temperature;
            private String dayPictureUrl;
            private String nightPictureUrl;

            public String getWeather() {
                return weather;
            }

            public void setWeather(String weather) {
                this.weather = weather;
            }

            public String getTemperature() {
                return temperature;
            }

            public void setTemperature(String temperature) {
                this.temperature = temperature;
            }

            public String getDayPictureUrl() {
                return dayPictureUrl;
            }

            public void setDayPictureUrl(String dayPictureUrl) {
                this.dayPictureUrl = dayPictureUrl;
            }

            public String getNightPictureUrl() {
                return nightPictureUrl;
            }

            public void setNightPictureUrl(String nightPictureUrl) {
                this.nightPictureUrl = nightPictureUrl;
            }
        }
    }
}
