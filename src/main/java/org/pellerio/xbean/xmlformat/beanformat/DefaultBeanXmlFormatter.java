/*
 * Writes a bean instance as indented XML into a StringBuffer that the caller supplies. format
 * writes a null or basic-type value as one escaped element. For any other bean it calls bean2xml,
 * which opens an element carrying the class name and reads each getter-backed field. Each field
 * goes to a PropertyXmlFormatter, chosen from a registry keyed by type or supplied by the bean
 * itself. Property formatters receive this formatter and a StringTreeNode chain of class names, so
 * nested values can use the same registry and the same limit on repeated classes.
 */
package org.pellerio.xbean.xmlformat.beanformat;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom2.output.XMLOutputter;
import org.pellerio.ibacommon.logging.Log;
import org.pellerio.ibacommon.logging.LogFactory;
import org.pellerio.xbean.StringTreeNode;
import org.pellerio.xbean.XbeanException;
import org.pellerio.xbean.XbeanFormatOrParsable;
import org.pellerio.xbean.beansmart.IFieldSmart;
import org.pellerio.xbean.xcls.Xcls;
import org.pellerio.xbean.xcls.Xfield;
import org.pellerio.xbean.xmlformat.XmlFormatUtil;
import org.pellerio.xbean.xmlformat.beanformat.ifs.BeanXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.ArrayPropertyXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.DatePropertyXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.DefaultPropertyXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.ListPropertyXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.MapPropertyXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.SetPropertyXmlFormatter;
import org.pellerio.xbean.xmlformat.propertyformat.ifs.PropertyXmlFormatter;

/**
 * 将bean转为便于阅读的xml文档
 */
public class DefaultBeanXmlFormatter implements BeanXmlFormatter
{
    private static Log log=LogFactory.getLog(DefaultBeanXmlFormatter.class);
    /**
     * Shared instance, used here only to escape text values.
     */
    private static final XMLOutputter xmlOutputter=new XMLOutputter();
    /**
     * Keyed by Xfield type string. The null key holds the fallback formatter, and registering an
     * existing key replaces that key's formatter.
     */
    private Map<String, PropertyXmlFormatter> propertyXmlFormatterMap=new HashMap<String, PropertyXmlFormatter>();
    public DefaultBeanXmlFormatter()
    {
        // The null-key entry must stay registered, because bean2xml starts from it for every
        // field.
        regiestPropertyXmlFormatter(null, new DefaultPropertyXmlFormatter());
        regiestPropertyXmlFormatter("array", new ArrayPropertyXmlFormatter());
        regiestPropertyXmlFormatter(List.class.getName(), new ListPropertyXmlFormatter());
        regiestPropertyXmlFormatter(Set.class.getName(), new SetPropertyXmlFormatter());
        regiestPropertyXmlFormatter(Map.class.getName(), new MapPropertyXmlFormatter());
        regiestPropertyXmlFormatter(Date.class.getName(), new DatePropertyXmlFormatter());
    }
    public void regiestPropertyXmlFormatter(String key,PropertyXmlFormatter formater)
    {
        propertyXmlFormatterMap.put(key, formater);
    }
    public void format(Object bean,String nodeName, StringTreeNode clsTreeNode,int indentation,StringBuffer resultXmlBuffer)
    {
        StringBuffer str=resultXmlBuffer;
        // Four spaces per level. For example, indentation 3 gives 12 spaces. Levels above 199 fall
        // outside the spaces table.
        String spacesStr=XmlFormatUtil.getSpacesStr(indentation<<2);
        Xcls beanCls=(bean!=null)?Xcls.newIns(bean.getClass()):null;
        // A null bean becomes an empty element such as <name></name>. A basic-type value is
        // written through toString, with element entities escaped.
        if(beanCls==null || beanCls.isClassBasicType())
        {
            str.append(spacesStr);
            str.append("<");
            str.append(nodeName);
            str.append(">");
            if(bean!=null)
            {
                str.append(xmlOutputter.escapeElementEntities(bean.toString()));
            }
            str.append("</");
            str.append(nodeName);
            str.append(">\r\n");
        }
        else
        {
            bean2xml(beanCls,bean,nodeName,clsTreeNode,indentation,str);
            // bean2xml ends without a line break, so the break is added here.
            str.append("\r\n");
        }
    }
    private  void bean2xml(Xcls xcls,Object bean,String tagName, StringTreeNode clsTreeNode,int indentation,StringBuffer resultXmlBuffer)
    {
        final String clsName=xcls.getClassName();
        // Links this class into the ancestor chain handed to property formatters, so deeper calls
        // can count how often the class already appears above them.
        StringTreeNode curTreeNode=new StringTreeNode(clsName,clsTreeNode);
        
        String spacesStr=XmlFormatUtil.getSpacesStr(indentation<<2);
        
        // With no node name, the element is named after the simple class name.
        if(tagName==null)
            tagName=xcls.getSimpleClassName();
        Xfield []fields=xcls.getHasGetterFields();
        
        StringBuffer str=resultXmlBuffer;
        str.append(spacesStr);
        str.append("<");
        str.append(tagName);
        str.append(" class=\"");
        str.append(xcls.getClassName());
        str.append("\">\r\n");
        
        // 限制同一类在祖先链中重复出现的次数,防止无限递归
        final int maxParentClsCount=10;
        // The count includes the node just created. The fields are therefore replaced by an
        // elision comment once the class appears 11 times within the last 200 ancestors.
        if(XmlFormatUtil.getStrCountsInStrTreeNode(curTreeNode, clsName)>maxParentClsCount)
        {
            str.append(spacesStr+"<!-- ... -->\r\n");
        }
        else
        {
            for(Xfield xfield:fields)
            {
                Object o=null;
                String xfieldName=xfield.getName();
                try
                {
                    IFieldSmart fieldsmart=xfield.getFieldSmart();
                    // A failing getter is logged at debug level and rethrown. It is then wrapped
                    // in an XbeanException naming the field, which aborts the whole format.
                    try {
                        o=fieldsmart.getProperty(bean);
                    } catch (Exception e) {
                        log.debug("GetProperty Exception FieldSmart Maybe you need:"+fieldsmart);
                        throw e;
                    }
                }
                catch (Exception e)
                {
                    throw new XbeanException("Get Property Exception Of "+xfield.getField().toString(),e);
                }
                                
                // The fallback is chosen first, and the type-specific formatter only when the
                // value is non-null, so null values of any type go to the fallback. A per-field
                // formatter from an XbeanFormatOrParsable bean overrides both.
                PropertyXmlFormatter propertyXmlFormatter=propertyXmlFormatterMap.get(null);
                final String xfieldTypeStr=xfield.getType().getXclsTypeStr();
                if(propertyXmlFormatterMap.containsKey(xfieldTypeStr) && o!=null)
                    propertyXmlFormatter=propertyXmlFormatterMap.get(xfieldTypeStr);
                if(bean instanceof XbeanFormatOrParsable)
                {
                    XbeanFormatOrParsable x=(XbeanFormatOrParsable)bean;
                    if(x.getPropertyXmlFormatter(xfieldName)!=null)
                        propertyXmlFormatter=x.getPropertyXmlFormatter(xfieldName);
                }
                // Passes the unchanged indentation, curTreeNode as the parent chain, and this
                // formatter for nested values.
                propertyXmlFormatter.format(xfield, o, curTreeNode,indentation,this, str);
            }
        }
        str.append(spacesStr);
        str.append("</");
        str.append(tagName);
        // No trailing line break here, because format appends it.
        str.append(">");
    }
}
