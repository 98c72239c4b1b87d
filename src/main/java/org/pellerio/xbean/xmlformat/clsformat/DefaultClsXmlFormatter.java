/*
 * Builds an indented XML template that describes a class rather than an instance, and returns it
 * as a String. format writes a basic type as an element holding 0. For any other class it calls
 * beanClass2xml, which lists each field readable on a fresh instance. Each field goes to a
 * FieldXmlFormatter, picked from a registry keyed by type or supplied by that instance. Field
 * formatters receive this formatter and the class-name tree node, so nested classes are described
 * the same way. The repetition limit here is 3, tighter than the bean formatter's 10.
 */
package org.pellerio.xbean.xmlformat.clsformat;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.beanutils.PropertyUtils;
import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.XbeanFormatOrParsable;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.XmlFormatUtil;
import org.pellerio.xbean.xmlformat.clsformat.ifs.ClsXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.ArrayFieldXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.DateFieldXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.DefaultFieldXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.ListFieldXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.MapFieldXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.SetFieldXmlFormatter;
import org.pellerio.xbean.xmlformat.fieldformat.ifs.FieldXmlFormatter;

public class DefaultClsXmlFormatter implements ClsXmlFormatter
{
    /**
     * Public and mutable. The key is the Xfield type string, and the null key is the fallback that
     * beanClass2xml starts from.
     */
    public Map<String, FieldXmlFormatter> fieldXmlFormaterMap=new HashMap<String, FieldXmlFormatter>();
    public DefaultClsXmlFormatter()
    {
        regiestFieldXmlFormatter(null, new DefaultFieldXmlFormatter());
        regiestFieldXmlFormatter(Map.class.getName(), new MapFieldXmlFormatter());
        regiestFieldXmlFormatter(Set.class.getName(), new SetFieldXmlFormatter());
        regiestFieldXmlFormatter(List.class.getName(), new ListFieldXmlFormatter());
        regiestFieldXmlFormatter(Date.class.getName(), new DateFieldXmlFormatter());
        regiestFieldXmlFormatter("array", new ArrayFieldXmlFormatter());
    }
    public void regiestFieldXmlFormatter(String key,FieldXmlFormatter formater)
    {
        fieldXmlFormaterMap.put(key, formater);
    }
    public String format(Xcls xcls, String nodeName, StringTreeNode clsTreeNode, int indentation)
    {
        StringBuffer str=new StringBuffer();
        // Gives 4 spaces per level, so indentation must stay below 200.
        String spacesStr=XmlFormatUtil.getSpacesStr(4*indentation);
        if(xcls.isClassBasicType())
        {
            // Every basic type gets the placeholder value 0, whatever its actual type.
            str.append(spacesStr+"<"+nodeName+">0");
            str.append("</"+nodeName+">\r\n");
        }
        else
        {
            str.append(beanClass2xml(xcls,nodeName,clsTreeNode,indentation));
            str.append("\r\n");
        }
        return str.toString();
    }
    
    private   String beanClass2xml(Xcls xcls,String tagName, StringTreeNode clsTreeNode,int indentation)
    {
        final String clsName=xcls.getClassName();
        StringTreeNode curTreeNode=new StringTreeNode(clsName,clsTreeNode);
        
        String spacesStr=XmlFormatUtil.getSpacesStr(4*indentation);
        
        if(tagName==null)
            tagName=xcls.getSimpleClassName();
        
        // Takes all fields, not only those with getters. Readability is checked per field below.
        Xfield []fields=xcls.getAllFields();
        
        StringBuffer str=new StringBuffer();
        str.append(spacesStr+"<"+tagName+" class=\""+xcls.getClassName()+"\">\r\n");
        
        // 限制同一类在祖先链中重复出现的次数,防止无限递归
        final int maxParentClsCount=3;
        // Elides the fields once the class appears more than 3 times in the chain, counting this
        // node, which happens at the 4th nesting.
        if(XmlFormatUtil.getStrCountsInStrTreeNode(curTreeNode, clsName)>maxParentClsCount)
        {
            str.append(spacesStr+"<!-- ... -->\r\n");
        }
        else
        {
            for(Xfield xfield:fields)
            {
                // A new instance is created for each field, so xcls must be instantiable. The
                // instance is used only for the readability check and to ask for a per-field
                // formatter.
                Object newInstance=xcls.newInstance();
                if(PropertyUtils.isReadable(newInstance, xfield.getName()))
                {
                    FieldXmlFormatter fieldXmlFormatter=fieldXmlFormaterMap.get(null);
                    // No value exists here, so the type-specific formatter applies whenever its
                    // key is registered, with no null check.
                    if(fieldXmlFormaterMap.containsKey(xfield.getType().getXclsTypeStr()))
                        fieldXmlFormatter=fieldXmlFormaterMap.get(xfield.getType().getXclsTypeStr());
                    if(newInstance instanceof XbeanFormatOrParsable)
                    {
                        XbeanFormatOrParsable x=(XbeanFormatOrParsable)newInstance;
                        if(x.getFieldXmlFormatter(xfield.getName())!=null)
                            fieldXmlFormatter=x.getFieldXmlFormatter(xfield.getName());
                    }
                    str.append(fieldXmlFormatter.format(xfield,curTreeNode,indentation, this));// 此this为DefaultClsXmlFormatter
                }
            }
        }
        // No trailing line break here, because format adds it.
        str.append(spacesStr+"</"+tagName+">");
        return str.toString();
    }
}
