/*
 * Reads settings from a classpath properties file, lazily sharing one instance for the bundled
 * config while allowing separate instances for other files. Each lookup tries JVM system
 * properties, then the file, then the default, and finally expands "{key}" references the same
 * way.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 配置信息，内置单例，也可从指定文件创建非单例实例。
 * 系统属性(System.getProperty)中的值优先，properties文件中的值为补充。
 * 配置值可以使用"{}"引用其它键。
 */
public class ConfigProperties {
	
	private final static String CONFIG_PATH = "/assets/config.properties";
	private static ConfigProperties instance = null;
	private Properties properties = new Properties();
	
	/**
	 * 单例：从assets的config.properties读取。
	 */
	public static ConfigProperties getInstance() {
		if(instance==null) {
			instance = new ConfigProperties(CONFIG_PATH);
		}
		return instance;
	}
	
	/**
	 * 从指定的文件名中读取配置(非单例)。
	 * @param name 相对路径以"/assets"开始。
	 */
	public ConfigProperties(String name) {
		InputStream is = null;
		try {
			is = ConfigProperties.class.getResourceAsStream(name);
			properties.load(is);
		} catch (IOException e) {
		} finally {
			CommonUtil.closeQuietly(is);
		}
	}
	
	public String getString(String key) {
		return getString(key, null);
	}
	
	public String getString(String key, String def) {
		String val = null;
		try { 
			// Get from System first.
			val = System.getProperty(key);
		} catch(Exception e) {}
		if(val==null) {
			try { 
				val = properties.getProperty(key);
				if(val!=null) {
					// Properties.load(InputStream) decodes bytes as ISO-8859-1, so re-encoding
					// recovers UTF-8 text written directly into the file; system property values
					// skip this.
					val = new String(val.getBytes("ISO-8859-1"), "UTF-8");
				}
			} catch(Exception e) {}
		}
		if(val==null) {
			val = def;
		}
		val = resolvePlaceholders(val);
		return val;
	}
	
	public boolean getBoolean(String key){
		return getBoolean(key, false);
	}
	
	public boolean getBoolean(String key, boolean def){
		final String val = getString(key);
		// Boolean.valueOf is true only for "true" in any case; any other present value is false,
		// and def applies only when the key is absent.
		return val!=null? Boolean.valueOf(val): def;
	}
	
	public long getLong(String key){
		return getLong(key, -1);
	}
	
	public long getLong(String key, long def){
		// The default travels as text, so a missing key parses back to def, and a non-numeric
		// value also yields def.
		final String val = getString(key, String.valueOf(def));
		long num = def;
		try {
			num = Long.parseLong(val);
		} catch (NumberFormatException e) {}
		return num;
	}
	
	private String resolvePlaceholders(String value) {
		if(value==null) {
			return value;
		}
		final int slk = value.indexOf("{");
		if(slk==-1) {
			return value;
		}
		final int srk = value.indexOf("}", slk);
		if(srk==-1) {
			return value;
		}
		final String key = value.substring(slk+1, srk);
		// Replaces the first "{key}" with that key's value, or "" if unset, then recurses for
		// later or nested references; with base=data, "{base}/cache" becomes "data/cache".
		value = value.substring(0, slk) + getString(key, "") + value.substring(srk+1);
		return resolvePlaceholders(value);
	}
    
}
