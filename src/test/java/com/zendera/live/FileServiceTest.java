/*
 * Round-trips one marker through FileService: BCBJ stores it using the application context, and
 * the static HQBJ must return the same text from the same instance.
 */
package com.zendera.live;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileServiceTest {

    @Test
    public void markerReadsBackWhatWasSaved() {
        FileService fileService = new FileService(RuntimeEnvironment.getApplication());
        fileService.BCBJ(fileService, "标记1", RuntimeEnvironment.getApplication());
        assertEquals("标记1", FileService.HQBJ(fileService));
    }
}
