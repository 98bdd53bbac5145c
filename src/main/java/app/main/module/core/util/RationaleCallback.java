/*
 * Callback contract: an implementer receives the rationale AnyLayer and fills its text views
 * itself.
 */
package app.main.module.core.util;

import per.goweii.anylayer.AnyLayer;

/**
 * Fills the permission rationale layer (its tvContent) when it is shown.
 */
public interface RationaleCallback {

    void bindContent(AnyLayer layer);
}
