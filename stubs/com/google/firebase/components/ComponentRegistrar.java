/* Plain declaration: Firebase's ComponentRegistrar (an unused role of MediaHelper). */
package com.google.firebase.components;

import java.util.List;

public interface ComponentRegistrar {
    List getComponents();
}
