package top.callalin.di;

/**
 * Marks an Activity or Fragment to be injected with Dagger Android injection when it is created.
 */
public interface Injectable {}
