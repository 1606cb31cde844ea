package norbezo.designer;

/**
 * An optional container of children ViewItemNodes
 * which defines additional support for Designer.
 * 
 */
public interface DesignableParent
{
    /**
     * Identifies the drop group for this
     * @return the drop group string
     */      
    String getGroupName();
};
