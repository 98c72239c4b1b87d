/*
 * Contract for rendering a class's field structure as an XML string, with field formatters
 * registered under type keys.
 */
package org.pellerio.xbean.xmlformat.clsformat.ifs;

import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xmlformat.fieldformat.ifs.FieldXmlFormatter;

public interface ClsXmlFormatter
{
    public void regiestFieldXmlFormatter(String key,FieldXmlFormatter formater);
    /**
     * @param nodeName 即xml节点名称
     */
    public String format(Xcls xcls,String nodeName,StringTreeNode clsTreeNode,int indentation);
}
