package org.pellerio.ibacommon.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stand-in for the maker's logging library, which no registry serves: hands each message on to
 * java.util.logging under the logger named after the class.
 */
public class Log {
	private Logger logger;

	Log(Class cls) {
		logger = Logger.getLogger(cls.getName());
	}

	public void info(String message) {
		logger.log(Level.INFO, message);
	}

	public void debug(String message) {
		logger.log(Level.FINE, message);
	}
}
