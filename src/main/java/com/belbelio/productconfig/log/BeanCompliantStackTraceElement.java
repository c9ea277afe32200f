/*
 * Mutable, serializable copy of a StackTraceElement, with a getter and a setter for each of its
 * seven values, so bean tools can read it and set it back. The element constructor copies all
 * seven values. getStackTraceElement then turns the current values back into a real element. Bean
 * tools can start from the no-arg constructor and fill the fields one by one.
 */
package com.belbelio.productconfig.log;

import java.io.Serializable;

/**
 * Implements a version of a stack trace element that can be used in beans
 *
 */
public class BeanCompliantStackTraceElement implements Serializable
{
    private String classLoaderName;
    private String moduleName;
    private String moduleVersion;
    private String declaringClass;
    private String methodName;
    private String fileName;
    /**
     * Kept as given; StackTraceElement uses a negative number when the line is unknown and -2 for
     * a native method.
     */
    private int lineNumber;
    
    /**
     * The no-arg form is for bean tools.
     */
    public BeanCompliantStackTraceElement()
    {
    }
    
    /**
     * Copies the class loader and module values as well; any of the strings may be null, as the
     * element gives them.
     */
    public BeanCompliantStackTraceElement(final StackTraceElement element)
    {
        this.classLoaderName = element.getClassLoaderName();
        this.moduleName = element.getModuleName();
        this.moduleVersion = element.getModuleVersion();
        this.declaringClass = element.getClassName();
        this.methodName = element.getMethodName();
        this.fileName = element.getFileName();
        this.lineNumber = element.getLineNumber();
    }
    
    public String getClassLoaderName()
    {
        return this.classLoaderName;
    }
    
    public void setClassLoaderName( final String classLoaderName )
    {
        this.classLoaderName = classLoaderName;
    }
    
    public String getModuleName()
    {
        return this.moduleName;
    }
    
    public void setModuleName( final String moduleName )
    {
        this.moduleName = moduleName;
    }
    
    public String getModuleVersion()
    {
        return this.moduleVersion;
    }
    
    public void setModuleVersion( final String moduleVersion )
    {
        this.moduleVersion = moduleVersion;
    }
    
    public String getDeclaringClass()
    {
        return this.declaringClass;
    }
    
    public void setDeclaringClass( final String declaringClass )
    {
        this.declaringClass = declaringClass;
    }
    
    public String getMethodName()
    {
        return this.methodName;
    }
    
    public void setMethodName( final String methodName )
    {
        this.methodName = methodName;
    }
    
    public String getFileName()
    {
        return this.fileName;
    }
    
    public void setFileName( final String fileName )
    {
        this.fileName = fileName;
    }
    
    public int getLineNumber()
    {
        return this.lineNumber;
    }
    
    public void setLineNumber( final int lineNumber )
    {
        this.lineNumber = lineNumber;
    }
    
    /**
     * Builds a new StackTraceElement on each call.
     */
    public StackTraceElement getStackTraceElement()
    {
        // The seven-argument StackTraceElement constructor accepts null loader, module, version
        // and file names. It throws NullPointerException when declaringClass or methodName is
        // null, which is the case when only the no-arg constructor has been used.
        return new StackTraceElement(this.classLoaderName, this.moduleName, this.moduleVersion, this.declaringClass,
            this.methodName, this.fileName, this.lineNumber);
    }
}
