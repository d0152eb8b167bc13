<?xml version="1.0"?>
<!-- Rewrites AAR res/**/*.xml (written for aapt2) into what Debian's aapt (v1) accepts. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:param name="macros"/>  <!-- file with every <macro> of every AAR, under one root -->
  <xsl:variable name="m" select="document($macros)"/>
  <xsl:output method="xml" encoding="utf-8"/>
  <xsl:template match="@*|node()"><xsl:copy><xsl:apply-templates select="@*|node()"/></xsl:copy></xsl:template>
  <!-- aapt2-only elements -->
  <xsl:template match="/resources/macro|/resources/overlayable|/resources/staging-public-group|/resources/staging-public-group-final"/>
  <!-- <id name="x"/> shorthand -> <item type="id" name="x"/> -->
  <xsl:template match="/resources/id"><item type="id" name="{@name}"/></xsl:template>
  <!-- the same attr twice in one declare-styleable; a format on a framework attr -->
  <xsl:template match="declare-styleable/attr[@name = preceding-sibling::attr/@name]"/>
  <xsl:template match="declare-styleable/attr[starts-with(@name,'android:')]/@format"/>
  <!-- framework attrs newer than API 29 (absent from Debian's framework-res.apk); the R.java
       fields X_android_lStar are re-added by the build as aliases of X_lStar -->
  <xsl:template match="declare-styleable/attr[@name = 'android:lStar']"/>
  <!-- aapt1 rejects a fraction in <dimen> -->
  <xsl:template match="/resources/dimen[contains(., '%')]"><item type="dimen" format="fraction" name="{@name}"><xsl:value-of select="."/></item></xsl:template>
  <!-- @macro/x (aapt2 text substitution) -> the macro's body -->
  <xsl:template match="@*[starts-with(., '@macro/')]">
    <xsl:attribute name="{name()}" namespace="{namespace-uri()}"><xsl:value-of select="$m//macro[@name = substring-after(current(), '@macro/')]"/></xsl:attribute>
  </xsl:template>
  <xsl:template match="text()[starts-with(normalize-space(.), '@macro/')]">
    <xsl:value-of select="$m//macro[@name = substring-after(normalize-space(current()), '@macro/')]"/>
  </xsl:template>
  <!-- aapt2 lets files refer to ids (@id/x) declared later or elsewhere; aapt1 needs @+id -->
  <xsl:template match="@*[starts-with(., '@id/')][not(/resources)]">
    <xsl:attribute name="{name()}" namespace="{namespace-uri()}">@+id/<xsl:value-of select="substring-after(., '@id/')"/></xsl:attribute>
  </xsl:template>
</xsl:stylesheet>
