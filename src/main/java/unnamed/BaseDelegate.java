package unnamed;

import com.hannesdorfmann.adapterdelegates3.AdapterDelegate;

/**
 * A list adapter delegate of the app.
 */
public abstract class BaseDelegate<T> extends AdapterDelegate<T> {
}
