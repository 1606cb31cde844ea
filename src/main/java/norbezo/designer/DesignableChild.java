package norbezo.designer;

/**
 * An optional child of a ViewItemNode which defines
 * additional support for Designer
 * 
 */
public interface DesignableChild
{
    /**
     * Identifies which class of DesignableParent is required
     * @return the Class of the DesignableParent
     */                
    Class getDesignableParent();

    /**
     * Identifies the drop group
     * @return the drop group string
     */        
    String getDesignableGroup();

    /**
     * Identifies name of Java property in the 
     * DesignableParent which points to this as its
     * pointer to the DesignableChild (may be array)
     * @return the name of the property
     */            
    String getParentProperty();
};
