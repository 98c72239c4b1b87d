/*
 * An empty ClassLoader subclass. BeanSmartUtil defines each generated accessor class in a new
 * instance of it.
 */
package org.pellerio.xbean;

public class XbeanClassLoader extends ClassLoader 
{
}
