/*
 * Parses the single child element named after the field into a date, trying each pattern in
 * dateFormats in order and returning the first one that parses. A missing child or blank text
 * gives null.
 */
package org.pellerio.xbean.elem.propertyparse;

import java.text.ParseException;
import java.util.Arrays;

import org.pellerio.common.util.DateTimeUtils;
import org.jdom2.Element;
import org.pellerio.xbean.XbeanException;
import org.pellerio.xbean.elem.beanparse.ifs.ElemBeanParser;
import org.pellerio.xbean.elem.propertyparse.ifs.ElemPropertyParser;
import org.pellerio.xbean.xcls.Xfield;

public class DateElemPropertyParser implements ElemPropertyParser{
	/**
	 * Order matters: full date-time patterns come first, so text with only date fields fails the
	 * first pattern and then matches the second.
	 */
	public static String[] dateFormats = new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd","HH:mm:ss","yyyy-M-d H:m:s","yyyy-M-d", "H:m:s"};
	
	@Override
	public Object parse(Element elem, Xfield xfield, ElemBeanParser elemBeanParser) {
		
		Element childElem = elem.getChild(xfield.getName());
		if(childElem != null) {
			String text = childElem.getTextTrim();
			if(text != null && text.length() > 0)
			{
				ParseException lastException= null;
				for(String dateFormat : dateFormats) {
					try {
						return DateTimeUtils.parseDate(text, dateFormat);
					} catch (ParseException e) {
						lastException = e;
					}
				}
				// Reached only when every pattern failed; only the last pattern's ParseException
				// is kept as the cause.
				throw new XbeanException("Parse Date Failed When trying format as follows:" 
						+ Arrays.toString(dateFormats), lastException);
			}
		}
		return null;
	}
}
