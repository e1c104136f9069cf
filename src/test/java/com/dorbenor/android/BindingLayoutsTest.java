/*
 * Finds every generated view binding class by listing the Binding.class files in two packages'
 * directories on the class path, then builds each one through its own inflate, through bind on a
 * layout inflated by a name derived from the class, or by plain inflation. Each built binding's
 * public view fields are checked against their declared types, recursing into nested bindings.
 * Failures are gathered and reported together, so one broken layout doesn't hide the rest. Three
 * further tests build a single binding, dialog or password field and check how its views are
 * attached.
 */
package com.dorbenor.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.dorbenor.android.core.DorbenorCore;
import com.dorbenor.android.simpleimport.R;
import com.dorbenor.android.simpleimport.databinding.LayoutDocTopMenuBinding;
import com.dorbenor.android.views.communication.AttachmentTypeSelectionDialog;
import com.dorbenor.android.views.layouts.ExtendedPasswordEditText;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every binding class finds its views in its layout: inflate (or bind) succeeds and each bound view has the
 * declared type; a binding that holds only its root gets a layout root of that type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindingLayoutsTest {
    /**
     * Only directories reached by file: URLs are listed; binding classes inside a jar are not
     * found.
     */
    private static final String[] PACKAGES = {
            "com.dorbenor.android.simpleimport.databinding", "com.dorbenor.android.camera.databinding"};

    private static List<Class<?>> bindingClasses() throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        for (String pkg : PACKAGES) {
            // A TreeSet sorts the names and drops duplicates found in several directories, so the
            // order is stable.
            TreeSet<String> names = new TreeSet<>();
            Enumeration<URL> dirs = BindingLayoutsTest.class.getClassLoader().getResources(pkg.replace('.', '/'));
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if (!"file".equals(url.getProtocol())) continue;
                for (String f : new File(url.toURI()).list()) {
                    if (f.endsWith("Binding.class")) names.add(f.substring(0, f.length() - ".class".length()));
                }
            }
            for (String name : names) classes.add(Class.forName(pkg + "." + name));
        }
        return classes;
    }

    /**
     * Worked example: "ItemQRCodeBinding" becomes "ItemQRCode", then "Item_QRCode" by the first
     * pattern, then "Item_QR_Code" by the second, which splits an acronym from the next word,
     * giving "item_qr_code".
     */
    private static String layoutName(String className) {
        String base = className.substring(0, className.length() - "Binding".length());
        return base.replaceAll("([a-z0-9])([A-Z])", "$1_$2").replaceAll("([A-Z])([A-Z][a-z])", "$1_$2").toLowerCase();
    }

    /**
     * Only public instance fields typed as a View or a ViewBinding are checked; isInstance is
     * false for null, so a missing view fails with a path such as "ParentBinding.child.title".
     */
    private static void checkFields(Object binding, String where) throws Exception {
        for (Field f : binding.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) continue;
            Object value = f.get(binding);
            if (View.class.isAssignableFrom(f.getType()) || ViewBinding.class.isAssignableFrom(f.getType())) {
                assertTrue(where + "." + f.getName(), f.getType().isInstance(value));
                if (value instanceof ViewBinding) checkFields(value, where + "." + f.getName());
            }
        }
    }

    @Test
    public void everyBindingInflates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Class<?> core = Class.forName("com.dorbenor.android.core.DorbenorCore");
        core.getField("appContext").set(null, app);
        int theme = Class.forName("com.dorbenor.android.simpleimport.R$style").getField("AppTheme").getInt(null);
        Context context = new ContextThemeWrapper(app, theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<Class<?>> classes = bindingClasses();
        // The lower bound keeps the test from passing when the scan finds few or no classes.
        assertTrue("binding classes on the class path: " + classes.size(), classes.size() >= 560);
        List<String> failures = new ArrayList<>();
        for (Class<?> c : classes) {
            // A fresh parent for each class keeps views from earlier classes from piling up in one
            // container.
            ViewGroup parent = new FrameLayout(context);
            try {
                Method inflate = null;
                Method bind = null;
                for (Method m : c.getMethods()) {
                    // The static inflate(LayoutInflater, ViewGroup, boolean) is preferred; a class
                    // without it goes through the layout id below.
                    if (m.getName().equals("inflate") && m.getParameterCount() == 3) inflate = m;
                    if (m.getName().equals("bind") && m.getParameterCount() == 1) bind = m;
                }
                if (inflate != null) {
                    checkFields(inflate.invoke(null, inflater, parent, false), c.getSimpleName());
                    continue;
                }
                String name = layoutName(c.getSimpleName());
                int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
                // Retries with digits split off, e.g. "item2_line" becomes "item_2_line".
                if (id == 0) id = app.getResources().getIdentifier(name.replaceAll("([a-z])(\\d)", "$1_$2"), "layout", app.getPackageName());
                if (id == 0) throw new AssertionError("no layout " + name);
                Class<?> rootType = c.getMethod("getRoot").getReturnType();
                // A plain View root with no bind method is inflated attached to the parent, as a
                // merge layout requires; success of the inflation is the only check.
                if (rootType == View.class && bind == null) {
                    inflater.inflate(id, parent, true);
                    continue;
                }
                View root = inflater.inflate(id, parent, false);
                if (bind != null) {
                    checkFields(bind.invoke(null, root), c.getSimpleName());
                } else {
                    assertTrue(c.getSimpleName() + " root", rootType.isInstance(root));
                }
            } catch (Throwable t) {
                // Catching Throwable also collects AssertionErrors; reflective calls wrap the real
                // error in InvocationTargetException, so its cause is reported instead.
                Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                failures.add(c.getSimpleName() + ": " + cause);
            }
        }
        if (!failures.isEmpty()) fail(failures.size() + " bindings fail:\n" + String.join("\n", failures));
    }

    @Test
    public void docTopMenuBindingHoldsItsRoot() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutDocTopMenuBinding binding = LayoutDocTopMenuBinding.inflate(LayoutInflater.from(context), new FrameLayout(context), false);
        // The edit container's direct parent must be the binding's root itself.
        assertSame(binding.getRoot(), binding.getRoot().findViewById(R.id.edit_container).getParent());
    }

    @Test
    public void attachmentTypeDialogSetsItsContent() {
        DorbenorCore.appContext = RuntimeEnvironment.getApplication();
        AttachmentTypeSelectionDialog dialog = new AttachmentTypeSelectionDialog(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // The proxy implements the listener with every method returning null; the test checks only
        // that initView placed the binding's root in a parent.
        dialog.initView((AttachmentTypeSelectionDialog.EventListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{AttachmentTypeSelectionDialog.EventListener.class}, (proxy, method, args) -> null));
        assertNotNull(dialog.getBinding().getRoot().getParent());
    }

    @Test
    public void passwordFieldShowsItsEyeIcon() {
        ExtendedPasswordEditText field = new ExtendedPasswordEditText(RuntimeEnvironment.getApplication());
        field.setup();
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must be the eye
        // created by setup.
        assertSame(field.eye, field.getCompoundDrawables()[2]);
        assertNotNull(field.eye);
    }
}
