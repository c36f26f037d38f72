/*
 * Points logback at a log folder on external storage and loads the logging configuration from an
 * app asset. setupLogbackConfig first builds and creates the folder and publishes its absolute
 * path as the LOG_DIR_EXTERNAL system property. Only then does it parse logback_bx.xml, so a
 * configuration that refers to that property sees the value. The parse resets the shared logback
 * context before applying the file, and two accessors hand out loggers by fixed names.
 */
package com.nordatro.baixue.touch_weighing.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.core.util.StatusPrinter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogBackUtil {

    /**
     * Publishes the external log directory and loads the logback config from assets.
     */
    public static void setupLogbackConfig(Context context) {
        // A null context leaves logging as it was: no property is set and no configuration is
        // read.
        if (context == null) {
            return;
        }
        // Add dir path into system property
        File externalDir = getExternalLogDir(context);
        if (externalDir != null) {
            System.setProperty(KEYS_LOG_DIR, externalDir.getAbsolutePath());
        }
        String CONFIG_FILE_NAME = "logback_bx.xml";
        configureFromAssets(context, CONFIG_FILE_NAME);
    }

    /**
     * get External log DIR
     */
    private static File getExternalLogDir(Context context) {
        // The folder name is the last dot-separated segment of the package name, so a package
        // com.example.scale gives /logback/scale under the external storage root.
        String[] strings = context.getPackageName().split("\\.");
        String logDirPath = "/logback/" + strings[strings.length - 1];
        File logDirFile = context != null ? new File(Environment.getExternalStorageDirectory(), logDirPath) : null;
        // mkdirs also creates any missing parent folders, such as /logback itself on first run.
        if (logDirFile != null && !logDirFile.exists()) {
            logDirFile.mkdirs();
        }
        return logDirFile;
    }

    /**
     * Name of the system property that carries the log folder path; setupLogbackConfig sets it
     * before the configuration is parsed so the value is already present during parsing.
     */
    public static final String KEYS_LOG_DIR = "LOG_DIR_EXTERNAL";    //set the Log Dir path to a global variable.

    /**
     * Opens the named asset and hands it to the Joran parser; if the asset cannot be opened the
     * exception is printed before any reset, so the current logging setup stays in place.
     */
    private static void configureFromAssets(Context context, String fullPathToConfigFile) {
        try {
            AssetManager assetManager = context.getAssets();
            InputStream configStream = assetManager.open(fullPathToConfigFile);
            configureFromInputStream(configStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static void configureFromInputStream(InputStream inputStream) {
        LoggerContext loggerContext = (LoggerContext) LoggerFactory.getILoggerFactory();
        try {
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(loggerContext);
            // Resetting drops the loggers and appenders of any earlier configuration, so the
            // file's settings replace them instead of adding to them.
            loggerContext.reset();
            configurator.doConfigure(inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed here whether parsing succeeded or threw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Prints logback's internal status messages only when the parse recorded warnings or
        // errors.
        StatusPrinter.printInCaseOfErrorsOrWarnings(loggerContext);
    }

    public static Logger getNormalLogger() {
        return LoggerFactory.getLogger("log_normal");
    }

    public static Logger getReaderLogger() {
        return LoggerFactory.getLogger("log_reader");
    }
}
