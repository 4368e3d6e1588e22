package lormenia.tv.free.channels;

import android.app.Application;

import com.parse.Parse;

import lormenia.tv.free.channels.model.Config;

import pakistan.techdev.tv.free.channels.R;

/**
 * Connects Parse to the backend named in the string resources, and holds the current config:
 * a default one until a fetch from the backend replaces it.
 */
public class App extends Application {
    private static Config config = new Config();

    public static Config getConfig() {
        return config;
    }

    public static void setConfig(Config config) {
        App.config = config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }
}
