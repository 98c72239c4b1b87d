/*
 * Contract for writing a bean as XML into a shared StringBuffer, with property formatters
 * registered under type keys.
 */
package org.pellerio.xbean.xmlformat.beanformat.ifs;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xmlformat.propertyformat.ifs.PropertyXmlFormatter;

public interface BeanXmlFormatter
{
    public void regiestPropertyXmlFormatter(String key,PropertyXmlFormatter propertyFomater);
    /**
     * @param nodeName 即xml节点名称
     */
    public void format(Object bean,String nodeName,StringTreeNode clsTreeNode,int indentation,StringBuffer resultXmlBuffer);
}
