/*
 * An unchecked exception thrown by generated getProperty code when no branch matches the requested
 * field name.
 */
package org.pellerio.xbean.beansmart;

public class CannotGetPropertyException extends RuntimeException {
	public CannotGetPropertyException() {
		super();
	}

	public CannotGetPropertyException(String message, Throwable cause) {
		super(message, cause);
	}

	public CannotGetPropertyException(String message) {
		super(message);
	}

	public CannotGetPropertyException(Throwable cause) {
		super(cause);
	}
}
