/*
 * Declares a pluggable step that writes one field's value as XML into a caller-supplied buffer.
 */
package org.pellerio.xbean.xmlformat.propertyformat.ifs;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.beanformat.ifs.BeanXmlFormatter;

 public interface PropertyXmlFormatter {


    /**
     * Implementations get the field, its value, tree node, nesting depth and the active bean
     * formatter, and append their output to buffer.
     */
    public void format(Xfield field, Object xfieldValue, StringTreeNode xfieldNode,
						int depth, BeanXmlFormatter beanFormatter, StringBuffer buffer) ;
}
