/*
 * Command-line client of the file service. It stores the local file named by the first argument,
 * then reads it back by the returned id into the folder named by the second argument, or into
 * "read-back" when there is none. It prints the id and the local path. The Spring context runs
 * without a web server and is closed by try-with-resources when main returns or throws.
 */
package com.talvaro.uip.example;

import com.talvaro.uip.file.api.FileService;

import java.io.File;
import java.io.IOException;

import org.springframework.boot.WebApplicationType;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * <p>
 * 使用文件服务客户端的示例应用：写入一个本地文件，再读回到本地目录
 * </p>
 * Usage: {@code java -jar sp-file-example-1.0.0.jar <local file> [folder to read it back into]}
 */
@SpringBootApplication(scanBasePackages = "com.talvaro.uip.file")
@EnableFeignClients(basePackages = "com.talvaro.uip.file.service")
public class ExampleApplication {

    public static void main(String[] args) throws IOException {
        try (ConfigurableApplicationContext context = new SpringApplicationBuilder(ExampleApplication.class)
                .web(WebApplicationType.NONE).run(args)) {
            FileService fileService = context.getBean(FileService.class);
            // With no arguments this throws ArrayIndexOutOfBoundsException after the context has
            // started, so nothing is written.
            String id = fileService.write(new File(args[0]).getAbsolutePath(), null, "example", null);
            String localPath = fileService.read(id, args.length > 1 ? args[1] : "read-back");
            System.out.println("id: " + id);
            System.out.println("local path: " + localPath);
        }
    }
}
