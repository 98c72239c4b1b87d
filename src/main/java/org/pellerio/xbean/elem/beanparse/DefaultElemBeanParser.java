/*
 * Turns a JDOM element into an object: basic types come straight from the element's text, and any
 * other type is built by creating an instance and filling each field returned by
 * getHasSetterFields. Each field's value comes from an ElemPropertyParser looked up in a registry
 * keyed by the field type's string, with the null key as the fallback. A bean that implements
 * XbeanFormatOrParsable can supply its own parser per field. Property parsers call back into parse
 * for nested elements, so nested structures recurse through this class and the property parsers in
 * turn.
 */
package org.pellerio.xbean.elem.beanparse;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.pellerio.ibacommon.logging.Log;
import org.pellerio.ibacommon.logging.LogFactory;
import org.jdom2.Element;
import org.pellerio.xbean.XbeanException;
import org.pellerio.xbean.XbeanFormatOrParsable;
import org.pellerio.xbean.beansmart.IFieldSmart;
import org.pellerio.xbean.elem.beanparse.ifs.ElemBeanParser;
import org.pellerio.xbean.elem.propertyparse.ArrayElemPropertyParser;
import org.pellerio.xbean.elem.propertyparse.DateElemPropertyParser;
import org.pellerio.xbean.elem.propertyparse.DefaultElemPropertyParser;
import org.pellerio.xbean.elem.propertyparse.ListElemPropertyParser;
import org.pellerio.xbean.elem.propertyparse.MapElemPropertyParser;
import org.pellerio.xbean.elem.propertyparse.SetElemPropertyParser;
import org.pellerio.xbean.elem.propertyparse.ifs.ElemPropertyParser;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;

public class DefaultElemBeanParser implements ElemBeanParser {
	private static Log log = LogFactory.getLog(DefaultElemBeanParser.class);
	/**
	 * HashMap allows the null key used for the fallback parser, and registering an existing key
	 * replaces the earlier parser.
	 */
	private Map<String, ElemPropertyParser> elemProParserMap = 
		new HashMap<String, ElemPropertyParser>();
	
	public DefaultElemBeanParser() {
		this.regiestElemPropertyParser(Map.class.getName(), new MapElemPropertyParser());
		this.regiestElemPropertyParser(Set.class.getName(),  new SetElemPropertyParser());
		this.regiestElemPropertyParser(List.class.getName(), new ListElemPropertyParser());
		this.regiestElemPropertyParser("array", new ArrayElemPropertyParser());
		
		// the default is the default one (null)
		this.regiestElemPropertyParser(null, new DefaultElemPropertyParser());
		
		// the special property not the basic property is needed to be regiested
		this.regiestElemPropertyParser(Date.class.getName(), new DateElemPropertyParser());
	}
	public void regiestElemPropertyParser(String key, ElemPropertyParser elemPropertyParser) {
		elemProParserMap.put(key, elemPropertyParser);
	}
	// Parse an element as the type
	public Object parse(Element element, Xcls componentType) {
		// Basic types are read from text and are never instantiated as beans.
		if(componentType.isClassBasicType()) {
			String childText = element.getText();
			// Blank or whitespace-only text yields null, so an element holding only spaces leaves
			// the target field unset instead of reaching basicValOf.
			if(childText == null || childText.trim().length() <= 0){
				return null;
			}
			return componentType.basicValOf(childText);
		} else {
			return elem2bean(element, componentType);
		}
	}
	
	/**
	 * Builds a bean of the given type from the element, filling every field that has a setter
	 */
	private Object elem2bean(Element element, Xcls xcls){
		// Interfaces cannot be instantiated; returning null makes the calling property parser
		// report no value, so the outer field stays unset.
		if(xcls.isInterface())
			return null;
		Object newInstance = xcls.newInstance();
		Xfield[] fields = xcls.getHasSetterFields();
		for(Xfield xfield:fields){
			// Starts from the null-key fallback and replaces it only when the exact type string is
			// registered, so unregistered types nest as beans.
			ElemPropertyParser elemPropertyParser = elemProParserMap.get(null);
			String xclsTypeStr = xfield.getType().getXclsTypeStr();
			if(elemProParserMap.containsKey(xclsTypeStr)) {
				elemPropertyParser = elemProParserMap.get(xclsTypeStr);
			}
			// prop provided parser owns higher priority
			if(newInstance instanceof XbeanFormatOrParsable)
			{
				XbeanFormatOrParsable x = (XbeanFormatOrParsable)newInstance;
				// A per-field parser from the bean itself outranks both the type registry and the
				// fallback.
				if(x.getElemPropertyParser(xfield.getName()) != null)
					elemPropertyParser = x.getElemPropertyParser(xfield.getName());
			}
			
			Object propertyValue = null;
			try{
				propertyValue = elemPropertyParser.parse(element, xfield, this);
			} catch(Exception e) {
				// Wraps any failure with the field's description, so the caller can see which
				// field in a nested structure broke.
				throw new XbeanException("Parse Exception of " + xfield.getField().toString(), e);
			}
			
			// Null results skip the setter, leaving whatever value the new instance already had.
			if(propertyValue != null) {
				try{
					IFieldSmart fieldsmart = xfield.getFieldSmart();
					try{
						fieldsmart.setProperty(newInstance, propertyValue);
					}catch(Exception e) {
						// Logs the failing setter helper, then rethrows so the outer catch can
						// wrap it with the field name.
						log.debug("SetProperty Exception FieldSmart Maybe you need:"+fieldsmart);
						throw e;
					}
				}catch(Exception e){
					throw new XbeanException("Set Property Exception of " + xfield.getField().toString(), e);
				}
			}
		}
		return newInstance;
	}
}
