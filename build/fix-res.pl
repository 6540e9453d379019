#!/usr/bin/perl
# Rewrites a copied AAR res/ folder, written for aapt2, into a form Debian's aapt1 reads.
# Usage: fix-res.pl <res dir> <file of the framework's public attr names>
use strict;
use warnings;
use File::Find;
use File::Path qw(remove_tree);

my ($res, $attrs) = @ARGV;
open my $fh, '<', $attrs or die "$attrs: $!";
my %public = map { chomp; ($_ => 1) } <$fh>;
close $fh;

# Folders for API 30 and up use attributes and colours that the API 29 framework lacks.
opendir my $dh, $res or die "$res: $!";
for my $d (readdir $dh) {
    remove_tree("$res/$d") if $d =~ /-v(\d+)/ && $1 >= 30;
}
closedir $dh;

my (@files, %macros, %private);
find(sub { push @files, $File::Find::name if /\.xml$/ }, $res);
for my $f (@files) {
    my $x = slurp($f);
    while ($x =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g) { $macros{$1} = $2 }
}
for my $f (@files) {
    my $x = slurp($f);
    my $values = $f =~ m{/values[^/]*/[^/]+$};
    $x =~ s/<macro name="[^"]+">[^<]*<\/macro>//g;
    $x =~ s/\@macro\/([\w.]+)/$macros{$1} \/\/ "\@macro\/$1"/ge;
    if ($values) {
        $x =~ s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
        $x =~ s/<id name="([^"]+)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
        $x =~ s/<dimen name="([^"]+)">([^<]*%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
        $x =~ s/<attr format="[^"]*" (name="android:\w+")/<attr $1/g;
        $x =~ s/(<attr name="android:\w+")\s+format="[^"]*"/$1/g;
        $x =~ s{<attr name="android:(\w+)"}{
            $public{$1} ? "<attr name=\"android:$1\"" : do { $private{$1} = 1; "<attr name=\"android_$1\"" }
        }ge;
        $x =~ s/<item name="android:(\w+)"[^>]*>.*?<\/item>/$public{$1} ? $& : ''/gse;
        $x =~ s/<item name="android:(\w+)"[^>]*\/>/$public{$1} ? $& : ''/ge;
    } else {
        $x =~ s/="\@id\//="\@+id\//g;
    }
    $x =~ s/\s+android:(\w+)="[^"]*"/$public{$1} ? $& : ''/ge;
    open my $out, '>', $f or die "$f: $!";
    print $out $x;
    close $out;
}
if (%private) {
    mkdir "$res/values";
    open my $out, '>', "$res/values/zz_aapt1_attrs.xml" or die $!;
    print $out "<resources>\n";
    print $out "  <attr name=\"android_$_\" format=\"reference|string|color|dimension|float|integer|boolean|fraction\"/>\n"
        for sort keys %private;
    print $out "</resources>\n";
    close $out;
}

sub slurp {
    my ($f) = @_;
    local $/;
    open my $in, '<', $f or die "$f: $!";
    my $x = <$in>;
    close $in;
    return $x;
}
