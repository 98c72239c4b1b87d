/*
 * The unchecked exception for library failures. XbeanUtil and BeanSmartUtil wrap checked,
 * reflective and code-generation errors in it.
 */
package org.pellerio.xbean;

public class XbeanException  extends RuntimeException {

	public XbeanException() {
		super();
	}

	public XbeanException(String message, Throwable cause) {
		super(message, cause);
	}

	public XbeanException(String message) {
		super(message);
	}

	public XbeanException(Throwable cause) {
		super(cause);
	}

}
