/*
 * Holds a package name and a class name that are set once in the constructor and exposed only
 * through getters.
 */
package app.badge;

public class ComponentInfo {
    private String packageName;
    private String className;

    public ComponentInfo(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public String getPackageName() {
        return packageName;
    }
}
