package org.garratra.tapestry.breadcrumbs.utils;

/**
 * Ant-style matching ({@code ?}, {@code *}, {@code **}) of logical page names.
 */
public class AntPathMatcher extends org.springframework.util.AntPathMatcher {

    /**
     * Pattern first, then the page name; Spring's separator is "/".
     */
    public boolean matches(String pattern, String source) {
        return match(pattern, source);
    }
}
