package norbezo.tools;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Utility class for working with bean properties
 */

public class BeanProps {

	// cache of bean properties
	static	Hashtable	propCache 	= null;	

/**
 * Set a bean property
 * @param	bean			the bean
 * @param	propertyName	the name of the property to change
 * @param	value			a string representation of the new value
 */
public static void setBeanProperty (Object bean, String propertyName, String value) throws BeanPropertyException  {

	// Locate property
	PropertyDescriptor	pd = getProperty (bean.getClass(), propertyName);

	// Get set method
	Method	method = pd.getWriteMethod();
	// The property type picks the conversion below. A property without a write method, such as the
	// read-only "class" from getClass, is rejected here.
	Class	propType = pd.getPropertyType ();
	if (method == null || propType == null)
		throw new BeanPropertyException (BeanPropertyException.ERROR_SETTING_VALUE, "Invalid set method for property "+propertyName);

	// Invoke method based on the property type
	try {
		// Only String, int or Integer, Color, boolean or Boolean, double or Double, Insets and
		// Dimension are converted; for any other type no setter is called.
		if (propType == Class.forName ("java.lang.String")) {
			Object	[] args = {
				value
			};
			method.invoke (bean, args);
		} else if (propType == int.class || propType == Class.forName ("java.lang.Integer")) {
			Object	[] args = {
				new Integer (value)
			};
			method.invoke (bean, args);
		} else if ( propType == Class.forName ("java.awt.Color") )
		{
			// A null colour is thrown here so the catch below reports it as a setting error.
			Color color = IPMisc.decodeColor (value);
			if (color == null)
				throw new Exception ("Color name invalid");
			Object	[] args = {
				color
			};
			method.invoke (bean, args);
		} else if (propType == Class.forName ("java.lang.Boolean") || propType == Boolean.TYPE) {
			// Any text other than "true", ignoring case, gives false rather than an error.
			Object	[] args = {
				new Boolean (value)
			};
			method.invoke (bean, args);
		} else if (propType == Class.forName ("java.lang.Double") || propType == Double.TYPE) {
			Object	[] args = {
				new Double (value)
			};
			method.invoke (bean, args);
		} else if (propType == Class.forName ("java.awt.Insets")) {
			// Insets are written as top,left,bottom,right, e.g. "2,4,2,4". Tokens are not trimmed,
			// so "2, 4" fails in parseInt.
			StringTokenizer	parser = new StringTokenizer (value, ",");
			if (parser.countTokens() != 4)
				throw new Exception ("Insets should be made up of four integers");
			int	top = Integer.parseInt (parser.nextToken());
			int	left = Integer.parseInt (parser.nextToken());
			int	bottom = Integer.parseInt (parser.nextToken());
			int	right = Integer.parseInt (parser.nextToken());
			Object	[] args = {
				new Insets (top, left, bottom, right)
			};
			method.invoke (bean, args);
		} else if (propType == Class.forName ("java.awt.Dimension")) {
			// Dimension is written as width,height, e.g. "640,480".
			StringTokenizer	parser = new StringTokenizer (value, ",");
			if (parser.countTokens() != 2)
				throw new Exception ("Dimension should be made up of four integers");
			int	w = Integer.parseInt (parser.nextToken());
			int	h = Integer.parseInt (parser.nextToken());
			Object	[] args = {
				new Dimension (w, h)
			};
			method.invoke (bean, args);
		}
	} catch (Exception e) {
		// Every failure inside the try, including parse errors and exceptions thrown by the
		// setter, becomes ERROR_SETTING_VALUE with the cause's text appended.
		throw new BeanPropertyException (BeanPropertyException.ERROR_SETTING_VALUE, "Error seting property "+propertyName+" for class "+bean.getClass()+": "+e.toString());
	}
}
/**
 * Get a property from bean
 * @param	b	the bean
 * @param	propertyName	the name of the property to locate
 */
public static PropertyDescriptor getProperty (Class b, String  propertyName) throws BeanPropertyException {

	// Get bean property list
	PropertyDescriptor	[] props = 	getProps (b);

	// Scan the list until the property is found; entries whose descriptor could not be built are null
	for (int i = 0; i < props.length; i++) {
		// A null name never matches, so it ends in PROPERTY_NOT_FOUND.
		if (props[i] != null && props[i].getName().equals (propertyName))
			return props[i];
	}

	throw new BeanPropertyException (BeanPropertyException.PROPERTY_NOT_FOUND, "Property " + propertyName + " not found in bean "+b);
}
/**
 * Get property list for a bean (designated by the class)
 * @param	b	the class for the bean
 */
public synchronized static PropertyDescriptor[] getProps (Class b)  {

	// Check the cache to see if we already have this property list
	if (propCache == null)
		propCache = new Hashtable ();

	// The class object is the key. The cached array itself is returned on every call, so a change
	// to its entries is seen by all later callers.
	PropertyDescriptor[] props = (PropertyDescriptor[]) propCache.get (b);
	if (props == null) {
		// Have not done this bean before so get the property list now.
		props = getClassProperties(b);
		propCache.put (b, props);
	}
	return props;
}
/**
 * Compute bean properties from the public get/is/set methods of the class.
 */
private static PropertyDescriptor[] getClassProperties(Class cls) {
	Hashtable	propList = new Hashtable ();
	// getMethods includes inherited public methods, so Object.getClass gives every bean a
	// read-only "class" property.
	Method methodList[] = cls.getMethods();
	for (int i = 0; i < methodList.length; i++) {
		Method method = methodList[i];
		// Skip static methods. Introspection uses only non-static
		// methods for Properties.
		int mods = method.getModifiers();
		if (Modifier.isStatic(mods)) {
			continue;
		}
		// Skip non-public methods.
		if (!Modifier.isPublic(mods)) {
			continue;
		}
		String name = method.getName();
		Class argTypes[] = method.getParameterTypes();
		Class resultType = method.getReturnType();
		int argCount = argTypes.length;
		PropertyDescriptor pd = null;

		if (argCount == 0) {			
			// A no-argument get-method is a getter whatever its return type; an is-method counts
			// only with a primitive boolean return, so isX returning Boolean is ignored.
			if (name.startsWith("get")) {
				storePropInfo(propList, Introspector.decapitalize(name.substring(3)),
					method, null);
			} else if ((resultType == Boolean.TYPE) && (name.startsWith("is"))) {
				storePropInfo(propList, Introspector.decapitalize(name.substring(2)),
					method, null);
			}
		} else if (argCount == 1) {
			// set: just one arg.
			if ((argTypes[0] == Integer.TYPE) && (name.startsWith("get"))) {
			} else if (resultType == Void.TYPE && (name.startsWith("set"))) {
				// A setter must return void. Its name after "set" is decapitalized the same way,
				// so setFoo and getFoo meet under "foo".
				storePropInfo(propList, Introspector.decapitalize(name.substring(3)),
					null, method);
			}
		} else if (argCount == 2) {
			// Indexed accessors, taking an int index, are left out, here and in the one-argument
			// get case above.
			if ((argTypes[0] == Integer.TYPE) && (name.startsWith("set"))) {
			}
		} 	
	}
	
	// Populate descriptor array
	PropertyDescriptor	result[] = new PropertyDescriptor [propList.size()];
	// Hashtable enumeration order is unspecified, so the array order is arbitrary; its length
	// matches the number of elements enumerated.
	Enumeration	elements = propList.elements();
	for (int i = 0; i < result.length; i++) {
		PropertyInfo	info = (PropertyInfo) elements.nextElement();
		try {
			// The constructor checks getter and setter against each other; a mismatched pair or an
			// unusable name (a bare "get" gives "") throws and leaves this slot null.
			result[i] = new PropertyDescriptor (info.name, info.readMethod, info.writeMethod);
		} catch (Exception e) {
			// descriptor could not be built; entry stays null
		}
	}
		
	return	result;
}
private static void storePropInfo (Hashtable propList, String propName, Method readMethod, Method writeMethod)
{
	// A getter and setter of the same name share one entry; a later method in the same role
	// replaces the earlier one.
	PropertyInfo	info = (PropertyInfo) propList.get (propName);
	if (info == null)	{
		info = new PropertyInfo ();
		info.name = propName;
		propList.put (propName, info);
	}
	if (readMethod != null)
		info.readMethod = readMethod;
	if (writeMethod != null)
		info.writeMethod = writeMethod;
}
static class PropertyInfo	{
	String	name;
	Method	readMethod;
	Method	writeMethod;
}
}
