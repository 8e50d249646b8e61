/*
 * Callbacks by which a parameter editor reaches its host: attach, detach, refresh, and an activity
 * check.
 */
package synevio.guiBuilder;

public interface ParamEditorHook {
    void attach(ParamEditor parameditor);

    boolean isActive();

    void detach(ParamEditor parameditor);

    void refresh(ParamEditor parameditor);
}
