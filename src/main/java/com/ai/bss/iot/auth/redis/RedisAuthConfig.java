/*
 * Builds the Redis connection used for authentication data from properties under the
 * "spring.redis.auth" prefix. Spring binds matching properties onto the JedisPoolConfig and
 * JedisConnectionFactory beans, and the "redisAuthTemplate" bean wraps that factory for
 * SSORedisManager. Because the class is annotated @Configuration, calls from one bean method to
 * another return the container's single bean instead of building a new object each time. The
 * factory therefore shares the bound pool config, and the template shares the bound factory.
 */
package com.ai.bss.iot.auth.redis;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.jedis.JedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.Jackson2JsonRedisSerializer;
import org.springframework.data.redis.serializer.StringRedisSerializer;

import redis.clients.jedis.JedisPoolConfig;

@Configuration
public class RedisAuthConfig {
    private static final Logger log = LoggerFactory.getLogger(RedisAuthConfig.class);

    private static final String SPRING_REDIS_AUTH = "spring.redis.auth";

    @Bean
    @ConfigurationProperties(prefix = SPRING_REDIS_AUTH)
    public JedisPoolConfig getRedisAuthConfig() {
        return new JedisPoolConfig();
    }

    /**
     * Binding runs after this method returns, so prefixed properties that match the factory's
     * setters are applied to the returned factory on top of its defaults.
     */
    @Bean
    @ConfigurationProperties(prefix = SPRING_REDIS_AUTH)
    public JedisConnectionFactory getRedisAuthConnectionFactory() {
        JedisConnectionFactory factory = new JedisConnectionFactory();
        factory.setPoolConfig(getRedisAuthConfig());
        return factory;
    }

    @Bean(name = "redisAuthTemplate")
    public RedisTemplate<String, String> getRedisAuthTemplate() {
        RedisTemplate<String, String> template = new RedisTemplate<>();
        template.setConnectionFactory(getRedisAuthConnectionFactory());
        // Only keys use StringRedisSerializer. Values keep the serializer that RedisTemplate
        // installs by default when Spring initializes the bean, so values read through this
        // template must have been written in that same format.
        template.setKeySerializer(new StringRedisSerializer());
        return template;
    }

    /**
     * 描述： 设置序列化方式，目前Key使用stringSerializer,value使用Jackson2JsonRedisSerializer。<br>
     * @param template
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private void setSerializer(RedisTemplate<String, String> template) {
        Jackson2JsonRedisSerializer jackson2JsonRedisSerializer = new Jackson2JsonRedisSerializer(Object.class);

        ObjectMapper om = new ObjectMapper();
        om.setVisibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.ANY);

        om.enableDefaultTyping(ObjectMapper.DefaultTyping.NON_FINAL);
        jackson2JsonRedisSerializer.setObjectMapper(om);
        template.setKeySerializer(template.getStringSerializer());
        template.setValueSerializer(jackson2JsonRedisSerializer);
        template.setHashValueSerializer(jackson2JsonRedisSerializer);
    }

}
