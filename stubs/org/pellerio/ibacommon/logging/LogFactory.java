package org.pellerio.ibacommon.logging;

/**
 * Stand-in for the maker's logging library, which no registry serves: gives out a Log that writes
 * through java.util.logging.
 */
public class LogFactory {
	public static Log getLog(Class cls) {
		return new Log(cls);
	}
}
