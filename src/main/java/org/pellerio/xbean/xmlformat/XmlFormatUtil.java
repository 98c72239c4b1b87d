/*
 * Helpers shared by the XML formatters: counting how often a string recurs up a StringTreeNode
 * parent chain, and cached runs of spaces used for indentation.
 */
package org.pellerio.xbean.xmlformat;

import java.util.Arrays;

import org.pellerio.xbean.StringTreeNode;

public class XmlFormatUtil
{
    // 沿父节点向上最多查200层,统计与object相同的节点个数
    public static int getStrCountsInStrTreeNode(StringTreeNode strTreeNode,String object)
    {
        int result=0;
        StringTreeNode curNode=strTreeNode;
        // Visits at most 200 nodes, the start node included, so a longer chain is only partly
        // counted.
        for(int i=0;curNode!=null&&i<200;i++)
        {
            if(object.equals(curNode.getStr()))
                result++;
            curNode=curNode.getParent();
        }
        return result;
    }


    private static String spaces []=new String[800];
    static
    {
        for(int i=0;i<spaces.length;i++)
        {
            spaces[i]=initSpaces(i);
        }
    }
    private static String initSpaces(int spacesCounts)
    {
        char []c=new char[spacesCounts];
        Arrays.fill(c, ' ');
        return new String(c);
    }
    /**
     * Valid counts are 0 to 799. Any other count throws ArrayIndexOutOfBoundsException.
     */
    public static String getSpacesStr(int spaceCounts)
    {
        return spaces[spaceCounts];
    }
}
