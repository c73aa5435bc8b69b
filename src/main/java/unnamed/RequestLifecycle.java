package unnamed;

import com.androidquery.util.Constants;

/**
 * AQuery's constants (methods 0/1/2/4, "%entity") that HttpRequest uses.
 */
public interface RequestLifecycle extends Constants {
}
