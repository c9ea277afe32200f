package com.belbelio.productconfig;

import com.belbelio.io.Files;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the build date for the installation from the tools resource.properties file.
 */
public class ProductBuildDate {
    public String getBuildDate() throws IOException {
        Properties prop = new Properties();
        InputStream is = getClass().getResourceAsStream("resources.properties");
        try  {
            prop.load(is);
            return prop.getProperty("builddate");
        } finally {
            Files.closeIgnoringExceptions(is);
        }
    }
}
