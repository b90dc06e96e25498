/*
 * Wraps Java reflection calls so that most of them return null instead of throwing when a class,
 * method or field cannot be found or used. The invoke helpers derive parameter types from their
 * arguments and search only the one class given. findMethod also searches public methods and
 * superclasses, and it throws when nothing matches.
 */
package com.xiaomi.common.library.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * some reflect utils
 */

public class ReflectUtils {
	private static final String TAG = ReflectUtils.class.getSimpleName();
	
	/**
	 * reflect to invoke a instance method with args
	 */
	public static Object invokeMethod(Object instance,String methodName,Object...args)
	{		
		Object result = null;
		try
		{
			Class [] argsClass = null;
			if (args != null && args.length > 0)
			{
				argsClass = new Class[args.length];
				for (int i = 0; i < argsClass.length; i++)
				{
					// Parameter types come from each argument's runtime class. A method taking a
					// primitive, such as int when the argument boxes to Integer, or taking a
					// supertype is not matched, and a null argument throws here. Both cases end in
					// a null result.
					argsClass[i] = args[i].getClass();
				}
			}
			
			// Only the instance's own class is searched, not its superclasses. A null result can
			// mean either failure or a method that returned null.
			Method method = instance.getClass().getDeclaredMethod(methodName, argsClass);
			if (method != null)
			{
				method.setAccessible(true);
				result = method.invoke(instance, args);
			}
		}
		catch (Exception ex)
		{
		}
		return result;
	}
	
	/**
	 * reflect invoke a static/instance method
	 */
	public static Object invokeStaticOrInstanceMethod(Class clazz, Object instance, String methodName,
			Object... args)
	{
		Object result = null;
		try
		{
			Class[] argsClass = null;
			if (args != null && args.length > 0)
			{
				argsClass = new Class[args.length];
				for (int i = 0; i < argsClass.length; i++)
				{
					argsClass[i] = args[i].getClass();
				}
			}
			
			// For a static method, instance may be null.
			Method method = clazz.getDeclaredMethod(methodName, argsClass);
			if (method != null)
			{
				method.setAccessible(true);
				result = method.invoke(instance, args);
			}
		}
		catch (Exception e)
		{
		}
		return result;
	}
	
	/**
	 * get class field value
	 */
	public static Object getFieldValue(Object instance,String fieldName,Class fieldClass)
	{
		Object fieldValue = null;
		try
		{
			// The field must be declared by fieldClass itself. Pass null as instance for a static
			// field. On failure the stack trace is printed and null is returned.
			Field field = fieldClass.getDeclaredField(fieldName);
			field.setAccessible(true);
			fieldValue = field.get(instance);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return fieldValue;
	}
	
	public static Method findMethod(Class clazz, String methodName, Class... argsClass)
			throws NoSuchMethodException {

		Method method = null;
		try {
			// Public methods, inherited ones included, are tried first. Only after that is each
			// class up the hierarchy searched for a declared method of any visibility.
			method = clazz.getMethod(methodName, argsClass);
			if (method != null) {
				return method;
			}
		} catch (Exception e) {
		}

		// walk up the hierarchy looking for a declared (possibly non-public) method
		while (clazz != null) {
			try {
				method = clazz.getDeclaredMethod(methodName, argsClass);
				method.setAccessible(true);
				break;
			} catch (NoSuchMethodException e) {
				clazz = clazz.getSuperclass();
			}
		}

		if (method != null) {
			return method;
		}

		// Reached only when no class in the chain declares the method.
		throw new NoSuchMethodException();
	}
	
	public static Method findMethodQuietly(Class clazz, String methodName, Class... argsClass)
	{
		Method method = null;
		try
		{
			method = findMethod(clazz, methodName, argsClass);
			method.setAccessible(true);
		}
		catch (NoSuchMethodException e)
		{
		}
		return method;
	}
	
	public static Class loadClassQuietly(ClassLoader classLoader,String className)
	{
		Class clazz = null;
		try
		{
			clazz = classLoader.loadClass(className);
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		return clazz;
	}
}
