package com.pelmenex.vaas.platform.middleware.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.osgi.framework.BundleContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Loads key/value configuration from a classpath directory, a single context.properties, or an
 * OSGi bundle plus the Felix conf directory. Load errors are not thrown by the constructors; they
 * are kept and rethrown by getProperty.
 */
public class PropertyService {
	private static final Logger logger = LoggerFactory.getLogger(PropertyService.class);
	private static final String DEFAULT_CONFIG_PATH = "/config";
	private Properties properties = new Properties();
	private Exception exception;
	/**
	 * Bundle or Felix Framework's context object. not null when created from
	 * bundle.
	 */
	private BundleContext context;

	/**
	 * load property in default config path. if properties not found
	 * RuntimeException can throw on retrieving property.
	 * 
	 */
	public PropertyService() {
		this(DEFAULT_CONFIG_PATH);
	}

	/**
	 * 1.configPath is directory or not 2.find properties files in configPath
	 * directory
	 * 
	 * 
	 * @param configRootPath
	 *            configuration file(s) or directory path
	 */
	public PropertyService(String configRootPath) {
		InputStream is = null;

		try {

			// The trailing "/" looks the path up as a directory. A leading "/" resolves from the
			// classpath root, otherwise from this class's package. A directory only appears here
			// when the resource sits on the plain file system; inside a jar this falls through to
			// context.properties.
			URL url = PropertyService.class.getResource(configRootPath + "/");
			File file = null;
			File[] files = null;

			if (url != null) {
				file = new File(url.getFile());
			}

			if (file != null && file.isDirectory()) {
				FileInputStream fis = null;
				BufferedInputStream bis = null;

				// File.listFiles returns files in no fixed order, so which file wins a duplicated
				// key is not predictable.
				files = file.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						return name.endsWith(".properties");
					}
				});

				// If the directory cannot be listed, files is null and the resulting exception is
				// kept like any other.
				logger.debug("files.length:  {}", files.length);
				for (File f : files) {
					try {
						logger.debug("loading {}", f.getAbsolutePath());
						fis = new FileInputStream(f);
						bis = new BufferedInputStream(fis);
						properties.load(bis); // duplicated keys will overrides
												// to others.
					} finally {
						if (fis != null)
							fis.close();
						if (bis != null)
							bis.close();
					}
				}
			} else {
				// A missing context.properties leaves the properties empty without any error.
				logger.debug("loading {}", configRootPath + "/context.properties");
				is = PropertyService.class.getResourceAsStream(configRootPath + "/context.properties");
				if (is != null) {
					properties.load(is);
				}
			}
		} catch (Exception e) {
			logger.error("Unhandled exception has occurred.", e);
			this.exception = e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Create a Platform Properties Object based on Felix Framework's
	 * BundleContext Object.
	 */
	public PropertyService(BundleContext context) {
		InputStream inputStream = null;

		try {
			this.context = context;

			// Bundle entries load first; the Felix conf file below overrides any shared keys.
			String filePath = "config/context.properties";
			URL url = context.getBundle().getResource(filePath);
			if (url != null) {
				inputStream = url.openStream();
			}

			if (inputStream != null) {
				properties.load(inputStream);
			}

			// retrieve property file in
			// FELIX_HOME/conf/context.properties
			String contextPath = context.getClass().getResource("").toString();
			if (contextPath != null) {
				contextPath = contextPath.replaceAll("jar:", "");
				contextPath = contextPath.replaceAll("file:", "");
				int idx = contextPath.indexOf("bin/felix");
				if (idx > -1) {
					contextPath = contextPath.substring(0, idx) + "conf/context.properties";
				} else {
					contextPath = contextPath + "/conf/context.properties";
				}
			}

			// A missing conf file is skipped silently.
			File f = new File(contextPath);
			if (f.exists()) {
				FileInputStream fis = null;
				BufferedInputStream bis = null;
				try {
					fis = new FileInputStream(f);
					bis = new BufferedInputStream(fis);
					properties.load(bis);
				} finally {
					if (fis != null)
						fis.close();
					if (bis != null)
						bis.close();
				}

			}
		} catch (IOException e) {
			logger.error("Property file(s) or directory cannot read.", e);
			this.exception = e;
		} catch (Exception e) {
			logger.error("Unhandled exception has occurred while read properties in bundle.", e);
			this.exception = e;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Returns property as String type. Null returns if property is not exists
	 * in context. RuntimeException is thrown if properties were not loaded.
	 * 
	 * @param key
	 */
	public String getProperty(String key) {
		return getProperty(key, String.class);
	}

	/**
	 * 
	 * Returns property as specified type, built through the type's String
	 * constructor. if property not found Null return; if conversion fails
	 * RuntimeException is thrown.
	 * 
	 * @param key
	 * @param clazz
	 */
	public <T> T getProperty(String key, Class<T> clazz) {
		return getProperty(key, clazz, null);
	}

	/**
	 * Returns property as specified type, or defaultValue if property not
	 * found.
	 * 
	 * @param key
	 * @param clazz
	 * @param defaultValue
	 */
	public <T> T getProperty(String key, Class<T> clazz, T defaultValue) {
		// Any load error fails every lookup, even for keys that did load.
		if (this.exception != null) {
			throw new RuntimeException(this.exception);
		}

		String value = null;
		if ((value = properties.getProperty(key)) != null) {
			try {
				// The type needs a String constructor; for example "8080" with Integer.class gives
				// 8080.
				return clazz.getDeclaredConstructor(String.class).newInstance(value);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		// Only used when the key is absent, never when conversion fails.
		return defaultValue;
	}

	/**
	 * get Configure Property to find resource file's path in classpath.
	 * 
	 * @param key
	 * @return Null if property or resource not found
	 */
	public InputStream getResourceStreamFromKey(String key) {
		InputStream is = null;
		String resourcePath = getProperty(key);

		if (resourcePath != null) {
			is = getResourceStreamFromPath(resourcePath);
		}

		return is;
	}

	/**
	 * return a Resource InputStream
	 * 
	 * @param resourcePath
	 *            a path of resource in bundle or class path.
	 */
	public InputStream getResourceStreamFromPath(String resourcePath) {
		InputStream is = null;

		if (resourcePath != null) {

			if (context != null) {
				// if properties loaded in bundle context...(from felix
				// framework)
				if (resourcePath.startsWith("/")) {
					resourcePath = resourcePath.substring(1);
				}

				URL url = context.getBundle().getResource(resourcePath);
				if (url != null) {
					try {
						is = url.openStream();
					} catch (IOException e) {
						throw new RuntimeException(e);
					}
				}
			} else {
				// properties loaded in classpath. (just standalone)
				is = PropertyService.class.getResourceAsStream(resourcePath);
			}
		}

		return is;
	}

	public String getAllProperties() {
		StringBuilder sb = new StringBuilder();
		List<?> keyList = new ArrayList<>(properties.keySet());
		for (Object key : keyList) {
			sb.append(key).append("=").append(properties.getProperty((String) key)).append("\n");
		}
		return sb.toString();
	}

	/**
	 * Properties.getProperty ignores non-String values, so these look absent to getProperty.
	 */
	public void put(Object key, Object value) {
		this.properties.put(key, value);
	}
}
