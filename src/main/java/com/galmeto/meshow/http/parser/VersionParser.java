package com.galmeto.meshow.http.parser;

import com.galmeto.meshow.net.parser.VersionInfo;

/**
 * Parses the version check reply; the parser itself is the VersionInfo its listeners read.
 */
public final class VersionParser extends VersionInfo {

    @Override
    public final int parse(String text) {
        int code = parseTagCode(text);
        if (code == 0) {
            versionName = getString("versionName");
            description = getString("description");
            url = getString("url");
            updateFlag = getInt("updateFlag");
        }
        return code;
    }
}
