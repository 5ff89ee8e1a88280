// Stand-in for the maker SDK's user-storage interface, which the app implements.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IUserStorage {
    boolean store(User user);

    User load();

    boolean remove();
}
