/*
 * Writes a map property as a wrapper element named after the field, holding one entry element per
 * map entry with key and value children produced by the bean formatter. Everything is appended to
 * the caller's buffer in entrySet iteration order, and an empty map yields only the opening and
 * closing wrapper tags.
 */
package org.pellerio.xbean.xmlformat.propertyformat;

import java.util.Map;
import java.util.Set;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.XmlFormatUtil;
import org.pellerio.xbean.xmlformat.beanformat.ifs.BeanXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.ifs.PropertyXmlFormatter;

public class MapPropertyXmlFormatter  implements PropertyXmlFormatter {

	@Override
	public void format(Xfield xfield, Object o, StringTreeNode clsnameTreeNode, int indentation,	BeanXmlFormatter beanXmlformatter,StringBuffer resultXmlBuffer) {
		StringBuffer str=resultXmlBuffer;
		// Shifting left by 2 gives four spaces per level: indentation 1 puts the wrapper at 8
		// spaces, entries at 12 and key and value at level 4.
		int wrapperSpaceCounts=(indentation+1)<<2;
		str.append(XmlFormatUtil.getSpacesStr(wrapperSpaceCounts)+"<"+xfield.getName()+">\r\n");
		Map<?,?> map=(Map<?,?>)o;
		Set<?> es=map.entrySet();
		for(Object v : es){
			Map.Entry<?,?> e=(Map.Entry<?,?>)v;
			int entrySpaceCounts=(indentation+2)<<2;
			str.append(XmlFormatUtil.getSpacesStr(entrySpaceCounts)+"<entry>\r\n");
			beanXmlformatter.format(e.getKey(),"key", clsnameTreeNode, indentation+3,str);
			beanXmlformatter.format(e.getValue(),"value", clsnameTreeNode, indentation+3,str);
			str.append(XmlFormatUtil.getSpacesStr(entrySpaceCounts)+"</entry>\r\n");
		}
		str.append(XmlFormatUtil.getSpacesStr(wrapperSpaceCounts)+"</"+xfield.getName()+">\r\n");
	}
}
