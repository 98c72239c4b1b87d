/*
 * An unchecked exception thrown by generated setProperty code when no branch matches the requested
 * field name.
 */
package org.pellerio.xbean.beansmart;

public class CannotSetPropertyException extends RuntimeException {
	public CannotSetPropertyException() {
		super();
	}

	public CannotSetPropertyException(String message, Throwable cause) {
		super(message, cause);
	}

	public CannotSetPropertyException(String message) {
		super(message);
	}

	public CannotSetPropertyException(Throwable cause) {
		super(cause);
	}
}
