/*
 * Base class for tests that run the example application against an SpFileStub web application
 * started in the same JVM. The stub starts on the first standInPort call and is kept in a static
 * field, so every subclass shares one instance and its stored files. pointAtStandIn aims the
 * sp-file Ribbon server list at that port.
 */
package com.talvaro.uip.example;

import com.talvaro.uip.stub.SpFileStub;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

/**
 * Boots the example application against the sp-file stand-in, started once on a free port.
 */
@SpringBootTest(classes = ExampleApplication.class, webEnvironment = SpringBootTest.WebEnvironment.NONE)
abstract class AgainstStandIn {

    private static WebServerApplicationContext standIn;

    static synchronized int standInPort() {
        // synchronized keeps racing callers from starting two contexts; server.port=0 lets the OS
        // choose a free port, which is read back from the running web server.
        if (standIn == null) {
            standIn = (WebServerApplicationContext) new SpringApplicationBuilder(SpFileStub.class)
                    .properties("server.port=0").run();
        }
        return standIn.getWebServer().getPort();
    }

    @DynamicPropertySource
    static void pointAtStandIn(DynamicPropertyRegistry registry) {
        registry.add("sp-file.ribbon.listOfServers", () -> "localhost:" + standInPort());
    }
}
