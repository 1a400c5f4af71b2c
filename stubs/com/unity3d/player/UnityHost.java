package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the Unity engine's side, with Robolectric as the Android host. It launches the
 * manifest's launcher activity as Android does, then reads the engine's calls from standard input,
 * one a line, "Class.method arg...", and calls the bridge's public static method by reflection,
 * as the engine's CallStatic does. A byte[] argument is read from the file that its word names; a
 * Context argument takes no word and is given the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    private static final String[] PACKAGES = {"com.ixtefen.game.botw.", "com.ixtefen.gmsdkwrap."};
    private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            List<String> words = new ArrayList<String>();
            Matcher matcher = WORD.matcher(line);
            while (matcher.find()) {
                words.add(matcher.group(1) != null ? matcher.group(1) : matcher.group(2));
            }
            if (words.isEmpty()) {
                continue;
            }
            String call = words.remove(0);
            try {
                Method method = find(call, words.size());
                Object returned = method.invoke(null, arguments(method, words, activity));
                if (method.getReturnType() != void.class) {
                    System.out.println(call + " returned: " + returned);
                }
            } catch (InvocationTargetException e) {
                System.out.println(call + " threw: " + e.getCause());
            } catch (Exception e) {
                System.out.println(call + " failed: " + e);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Method find(String call, int wordCount) throws Exception {
        int dot = call.lastIndexOf('.');
        for (String pkg : PACKAGES) {
            Class<?> type;
            try {
                type = Class.forName(pkg + call.substring(0, Math.max(dot, 0)));
            } catch (ClassNotFoundException e) {
                continue;
            }
            // Overloads here are told apart only by how many non-Context parameters they take. The
            // first static method with the right name and count wins, whatever its parameter types
            // are, and the search stops at the first listed package that holds the class. Unity's
            // CallStatic differs: it chooses the overload whose parameter types match the argument
            // types passed to it.
            for (Method method : type.getMethods()) {
                if (Modifier.isStatic(method.getModifiers()) && method.getName().equals(call.substring(dot + 1))
                        && wordsOf(method) == wordCount) {
                    return method;
                }
            }
        }
        throw new NoSuchMethodException("no bridge call " + call + " with " + wordCount + " arguments");
    }

    private static int wordsOf(Method method) {
        int count = 0;
        for (Class<?> type : method.getParameterTypes()) {
            count += Context.class.isAssignableFrom(type) ? 0 : 1;
        }
        return count;
    }

    private static Object[] arguments(Method method, List<String> words, Activity activity) throws Exception {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            if (Context.class.isAssignableFrom(types[i])) {
                values[i] = activity;
                continue;
            }
            String word = words.get(next++);
            if (types[i] == int.class) {
                values[i] = Integer.parseInt(word);
            } else if (types[i] == long.class) {
                values[i] = Long.parseLong(word);
            } else if (types[i] == boolean.class) {
                values[i] = Boolean.parseBoolean(word);
            } else if (types[i] == byte[].class) {
                values[i] = Files.readAllBytes(Paths.get(word));
            } else {
                values[i] = word;
            }
        }
        return values;
    }
}
