/*
 * Writes an array-valued property into the caller's buffer. It reads the length and each element
 * through the array helper supplied by the field's type, then passes each element, in index order,
 * to the bean formatter under the field's name, one level deeper.
 */
package org.pellerio.xbean.xmlformat.propertyformat;

import org.pellerio.ibacommon.logging.Log;
import org.pellerio.ibacommon.logging.LogFactory;
import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.beansmart.IArraySmart;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.beanformat.ifs.BeanXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.ifs.PropertyXmlFormatter;

public class ArrayPropertyXmlFormatter implements PropertyXmlFormatter {

	private static Log log  = LogFactory.getLog(ArrayPropertyXmlFormatter.class);
	
	@Override
	public void format(Xfield xfield,Object o, StringTreeNode clsnameTreeNode, int indentation,BeanXmlFormatter beanXmlformatter,StringBuffer resultXmlBuffer) {
		StringBuffer str=resultXmlBuffer;
		IArraySmart arraysmart=xfield.getType().getArraysmart();
		int len=arraysmart.length(o);
		
		// A zero-length array runs no iterations and writes nothing, not even a wrapper element.
		for(int i=0;i<len;i++){
			Object arrval=null;
			try{
				arrval=arraysmart.get(o, i);
			}catch(RuntimeException e){
				log.debug("ArraySmart Get Exceptin,ArraySmart may be you need:"+arraysmart);
				throw e;
			}
			beanXmlformatter.format(arrval, xfield.getName(), clsnameTreeNode, indentation+1,str);			
		}
	}   	
}
