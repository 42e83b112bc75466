package com.ys.ezdatasource.compiler;

/*
 * Stands in for the maker's data-source library (com.ys.ezdatasource) code generator: a model
 * class met by the processor, and the names it gives that class and its generated table class.
 */
public class ProcessClass {

    private final String packageName;
    private final String simpleName;

    public ProcessClass(String packageName, String simpleName) {
        this.packageName = packageName;
        this.simpleName = simpleName;
    }

    /** The class name, with its package when qualified; the generated table class when generated. */
    public String className(boolean qualified, boolean generated) {
        String name = generated ? simpleName + "Dao" : simpleName;
        return qualified && !packageName.isEmpty() ? packageName + "." + name : name;
    }
}
