// Stand-in for Android-PickerView's OptionsPickerBuilder under its obfuscated name b.a_2 (listener d.e; a() = build).
package com.bigkoo.pickerview.b;

import android.content.Context;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.d.e;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class a_2 extends OptionsPickerBuilder {
    public a_2(Context context, final e listener) { super(context, (o1, o2, o3, v) -> listener.a(o1, o2, o3, v)); }

    @Override
    public a_2 a(int submitColor) { super.a(submitColor); return this; }

    @Override
    public a_2 b(int cancelColor) { super.b(cancelColor); return this; }

    @SuppressWarnings("rawtypes")
    public OptionsPickerView a() { return build(); }
}
