/*
 * Android Property for Float values whose set unboxes the value and hands the primitive to the
 * subclass's setValue.
 */
package ad.applovin;

import android.util.Property;

public abstract class FloatValueProperty<T> extends Property<T, Float> {
    public abstract void setValue(T obj, float f);

    public FloatValueProperty(String name) {
        super(Float.class, name);
    }

    @Override
    public final void set(T object, Float value) {
        // Unboxing a null value throws NullPointerException before setValue is reached.
        setValue(object, value.floatValue());
    }
}
