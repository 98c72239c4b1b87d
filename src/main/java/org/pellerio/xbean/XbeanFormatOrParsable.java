package org.pellerio.xbean;

import org.pellerio.xbean.elem.propertyparse.ifs.ElemPropertyParser;
import org.pellerio.xbean.xmlformat.fieldformat.ifs.FieldXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.ifs.PropertyXmlFormatter;

/**
 * Lookup of the formatter or parser to use for a field, keyed by field name.
 */
public interface XbeanFormatOrParsable {
	PropertyXmlFormatter getPropertyXmlFormatter(String fieldName);
	FieldXmlFormatter getFieldXmlFormatter(String fieldName);
	
	ElemPropertyParser getElemPropertyParser(String fieldName);
}
