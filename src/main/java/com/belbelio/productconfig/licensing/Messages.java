/*
 * Defines the licensing message constants, each with a resource key and a numeric code. Text comes
 * from two resource bundles: a root-locale English bundle fixed at class load, and a localised
 * bundle that refreshLocalized reloads. getEnglishValue and getLocalisedValue share one pipeline.
 * They look up the pattern by key, reduce named placeholders to plain indices, and render any
 * nested message arguments to text in the same language. MessageFormat is applied only when
 * arguments are present. format wraps a constant and its arguments for later rendering, and
 * getLayer returns the shared LicensingLayer singleton.
 */
package com.belbelio.productconfig.licensing;

import com.belbelio.text.FormattedMessage;
import com.belbelio.text.IFormattedMessage;
import com.belbelio.text.ILayer;
import com.belbelio.text.IMessage;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.annotation.Nullable;

/**
 * List of messages which can be emitted from the
 * com.belbelio.productconfig.licensing package.
 *
 */
public enum Messages implements IMessage
{
    SUPPORT_HAS_EXPIRED("01_SupportHasExpired", 1),
    SUPPORT_WILL_EXPIRE("02_SupportWillExpire", 2),
    ARMV8_NOT_SUPPORTED("03_ARMv8NotSupported", 3),
    LICENSING_MANAGER_NOT_INITIALISED("04_LicensingManagerNotInitialised", 4),
    LICENSING_MANAGER_ALREADY_INITIALISED("05_LicensingManagerAlreadyInitialised", 5),
    LICENSING_MANAGER_INITIALISATION_FAILED("06_LicensingManagerInitialisationFailed", 6),
    CANNOT_REFRESH_WITH_CHECKOUTS("07_CannotRefreshWithCheckouts", 7),
    LICENSING_MANAGER_TERMINATED("08_LicensingManagerTerminated", 8);
    
    private static final ResourceBundle RESOURCE_BUNDLE_ENGLISH;
    /**
     * Not final, because refreshLocalized replaces it; the English bundle never changes after
     * class load.
     */
    private static ResourceBundle RESOURCE_BUNDLE_LOCALISED;
    
    static
    {
        RESOURCE_BUNDLE_ENGLISH = ResourceBundle.getBundle("com/belbelio/productconfig/licensing/messages", Locale.ROOT); // $NON-NLS-1$
        LicensingLayer.getInstance(); // Trigger set-up for the log layer if it hasn't already occurred
        refreshLocalized();
    }
    
    public static void refreshLocalized()
    {
        // getBundle without a locale uses the JVM default locale at the time of this call. After
        // the default locale changes, calling this makes later getLocalisedValue calls use the new
        // language.
        RESOURCE_BUNDLE_LOCALISED = ResourceBundle.getBundle("com/belbelio/productconfig/licensing/messages"); // $NON-NLS-1$
    }
    
    private final String key;
    private final int code;
    
    private Messages(final String key, final int code)
    {
        this.key = key;
        this.code = code;
    }

    public int getCode()
    {
        return this.code;
    }
    
    public String getEnglishValue(Object... args)
    {
        String englishMessage = RESOURCE_BUNDLE_ENGLISH.getString(this.key);
        englishMessage = removeParameterNames(englishMessage);
        args = removeNesting(args, false);
        // With null or empty args, MessageFormat is skipped, so the pattern is returned with its
        // quotes and placeholders as written, minus any parameter names.
        return args != null && args.length > 0 ? MessageFormat.format(englishMessage, args) : englishMessage;
    }

    public String getLocalisedValue(@Nullable Object... args)
    {
        String localMessage = RESOURCE_BUNDLE_LOCALISED.getString(this.key);
        localMessage = removeParameterNames(localMessage);
        args = removeNesting(args, true);
        return args != null && args.length > 0 ? MessageFormat.format(localMessage, args) : localMessage;
    }

    /**
     * Returns the same array when no argument is a message, and null for null input. Otherwise it
     * returns a copy in which each IFormattedMessage or IMessage is replaced by its English or
     * localised string, according to the flag. The caller's varargs array is never changed.
     */
    private static Object[] removeNesting(final @Nullable Object[] args, final boolean localise)
    {
        Object[] ret = args;
        if (args != null)
        {
            boolean isCopy = false;
            for (int i = 0; i < ret.length; i++)
            {
                final Object arg = ret[i];
                if (arg instanceof IFormattedMessage || arg instanceof IMessage)
                {
                    if (!isCopy)
                    {
                        isCopy = true;
                        // The copy is made lazily, at the first nested message; earlier entries
                        // are copied across unchanged.
                        ret = Arrays.copyOf(args, args.length);
                    }
                    
                    // IFormattedMessage is tested first, so an argument implementing both
                    // interfaces is rendered as an IFormattedMessage.
                    if (arg instanceof IFormattedMessage)
                    {
                        if (localise)
                        {
                            ret[i] = ((IFormattedMessage)arg).getLocalisedValue();
                        }
                        else
                        {
                            ret[i] = ((IFormattedMessage)arg).getEnglishValue();
                        }
                    }
                    else
                    {
                        if (localise)
                        {
                            ret[i] = ((IMessage)arg).getLocalisedValue();
                        }
                        else
                        {
                            ret[i] = ((IMessage)arg).getEnglishValue();
                        }
                    }
                }
            }
        }
        return ret;
    }
    
    /**
     * Removes parameter names written as {name:0}, leaving {0} for {@link MessageFormat}
     * @param message String to operate on
     * @return the message itself if it has no parameters, otherwise a copy with the parameter names removed
     */
    private static String removeParameterNames(final String message)
    {
        if (message.indexOf('{') < 0)
        {
            return message;
        }
        
        final StringBuilder builder = new StringBuilder();
        boolean strip = false;
        // Any character other than an apostrophe resets this flag, so only a brace directly after
        // an apostrophe is treated as literal. For example, "'{a:0}'" is left unchanged.
        boolean quoted = false;
        for (int i = 0; i < message.length(); i++)
        {
            final char current = message.charAt(i);
            switch (current)
            {
                case '\'':
                    builder.append(current);
                    if (quoted)
                    {
                        quoted = false;
                    }
                    else
                    {
                        quoted = true;
                    }
                    break;
                case '{':
                    builder.append(current);
                    if (!quoted)
                    {
                        final int end = message.indexOf('}', i);
                        final int colon = message.indexOf(':', i);
                        // Stripping starts only if a colon comes before the next '}'. For
                        // "{count:0} items", the '{' is kept, "count" is skipped, the ':' is
                        // dropped and "0} items" is kept, giving "{0} items". In "{0} at 10:30"
                        // the colon follows the '}', so nothing is stripped. With no '}' at all,
                        // end is -1 and nothing is stripped.
                        if (colon > 0 && colon < end)
                        {
                            strip = true;
                        }
                    }
                    quoted = false;
                    break;
                case ':':
                    // A colon is dropped only when it ends a name being stripped; any other colon
                    // is kept.
                    if (!strip)
                    {
                        builder.append(current);
                    }
                    strip = false;
                    quoted = false;
                    break;
                default:
                    if (!strip)
                    {
                        builder.append(current);
                    }
                    quoted = false;
            }
        }
        
        return builder.toString();
    }

    public IFormattedMessage format(final Object... args)
    {
        // Rendering is deferred: the FormattedMessage keeps this constant and the arguments.
        return new FormattedMessage(this, args);
    }
    
    public ILayer getLayer()
    {
        return LicensingLayer.getInstance();
    }
}
