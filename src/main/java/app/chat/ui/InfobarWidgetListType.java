/*
 * Describes the generic type ArrayList<InfobarWidget> through the reflection Type interface, for
 * code that takes a java.lang.reflect.Type rather than a Class. Every mode returns the same type
 * argument and the same raw type, so mode does not change the result.
 */
package app.chat.ui;

import com.mivivan.lorlara.data.InfobarWidget;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;

public final class InfobarWidgetListType implements ParameterizedType {
    public final int mode;

    public InfobarWidgetListType(int option) { mode = option; }

    @Override
    public Type[] getActualTypeArguments() {
        switch (mode) {
            case 0:
                return new Type[] {
                        InfobarWidget.class
                };
            default:
                return new Type[] {
                        InfobarWidget.class
                };
        }
    }

    @Override
    public Type getOwnerType() {
        // Null owner type, because ArrayList is a top-level class and not a nested one.
        return null;
    }

    @Override
    public Type getRawType() {
        switch (mode) {
            case 0:
                return ArrayList.class;
            default:
                return ArrayList.class;
        }
    }
}
