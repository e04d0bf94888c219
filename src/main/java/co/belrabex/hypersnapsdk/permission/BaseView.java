package co.belrabex.hypersnapsdk.permission;

/**
 * A view side of the SDK's presenters; init runs once the presenter is attached.
 */
public interface BaseView {
    void init();
}
