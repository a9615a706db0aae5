package com.galmeto.meshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The code reads resources through two R classes: the hand-written com.galmeto.meshow.R and the
 * com.galmeto.goldencoastgroup.R that aapt makes from res/. res/values/public.xml pins aapt's
 * numbers to the hand-written ones; this checks that both classes, and the packaged resource
 * table, agree on every name they share. It needs no start of the program: a plain Application.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RClassesTest {

    @Test
    public void bothRClassesAndTheResourceTableAgree() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int shared = 0;
        for (Class<?> generated : com.galmeto.goldencoastgroup.R.class.getClasses()) {
            Class<?> hand;
            try {
                hand = Class.forName("com.galmeto.meshow.R$" + generated.getSimpleName());
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field f : generated.getFields()) {
                if (f.getType() != int.class || !Modifier.isStatic(f.getModifiers())) {
                    continue;
                }
                Field twin;
                try {
                    twin = hand.getField(f.getName());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                if (generated.getSimpleName().equals("styleable")) {
                    continue;
                }
                String what = generated.getSimpleName() + "." + f.getName();
                assertEquals(what, twin.getInt(null), f.getInt(null));
                assertEquals(what, f.getName(), res.getResourceEntryName(f.getInt(null)));
                shared++;
            }
        }
        assertTrue("the two R classes share names", shared > 100);
    }
}
