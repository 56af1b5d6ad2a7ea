/*
 * Exposes one permission name as a shared string constant.
 */
package fr.zenritix.androidlib;

public final class Manifest {
    public static final class permission {
        /**
         * A compile-time constant, so code that references it inlines the value.
         */
        public static final String TED_INTERNAL="fr.zenritix.texteditor.permission.TED_INTERNAL";
    }
}
